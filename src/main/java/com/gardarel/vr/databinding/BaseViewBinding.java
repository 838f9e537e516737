/*
 * Abstract ViewDataBinding that only forwards its constructor arguments to the superclass, adding
 * no views or state.
 */
package com.gardarel.vr.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseViewBinding extends ViewDataBinding {

    protected BaseViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
