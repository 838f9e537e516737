/*
 * Two-way binds two EditText views to the ObservableField<String> username and password of a
 * LoginViewModel. Dirty bits drive the work: 0x1 marks a username change, 0x2 a password change,
 * 0x4 a new model and 0x8 a full invalidation. executeBindings reads the affected observables,
 * registers for their changes and writes text into the views. The two InverseBindingListener
 * fields copy typed text back into the model, and inputOne is tied to password while inputTwo is
 * tied to username in both directions.
 */
package com.gardarel.vr.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import android.widget.LinearLayout;

import com.gardarel.vr.BR;
import com.gardarel.vr.R;
import com.gardarel.vr.callback.LoginViewModel;

public class LoginFormBinding extends EditFormLayoutBinding{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    
    static {
        // Slots 3 to 11 are found by id and slots 0 to 2 come from binding tags, giving the twelve
        // slots requested below.
        sViewsWithIds.put(R.id.usernameCutLine, 3);
        sViewsWithIds.put(R.id.usernameCloseButton, 4);
        sViewsWithIds.put(R.id.loginBtn, 5);
        sViewsWithIds.put(R.id.loginHelpView, 6);
        sViewsWithIds.put(R.id.visitorLoginView, 7);
        sViewsWithIds.put(R.id.passwordCloseButton, 8);
        sViewsWithIds.put(R.id.passwordCutLine, 9);
        sViewsWithIds.put(R.id.openEye, 10);
        sViewsWithIds.put(R.id.authCodeButton, 11);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // listeners
    private InverseBindingListener usernameChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Attached to inputOne in executeBindings. On every text change it copies the text
            // into viewModel.password, and does nothing while the model or that field is null.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(inputOne);
            // viewModel.password
            ObservableField<String> viewModelPassword = null;
            // viewModel
            LoginViewModel viewModel = LoginFormBinding.this.viewModel;
            // viewModel.password != null
            boolean viewModelPasswordJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelPassword = viewModel.password;

                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {
                    viewModelPassword.set(((String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same as the listener above, but for inputTwo, writing into viewModel.username. Its local
     * named viewModelPassword holds the username observable.
     */
    private InverseBindingListener passwordChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(inputTwo);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.username
            ObservableField<String> viewModelPassword = null;
            // viewModel
            LoginViewModel viewModel = LoginFormBinding.this.viewModel;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            // viewModel.username != null
            boolean viewModelPasswordJavaLangObjectNull = false;

            if (viewModelJavaLangObjectNull) {


                viewModelPassword = viewModel.username;

                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {


                    viewModelPassword.set(((String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * The all-ones start keeps hasPendingBindings true until the constructor's invalidateAll
     * replaces it with 0x8.
     */
    private long mDirtyFlags = -1L;

    public LoginFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private LoginFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots: slot 0 holds username and slot 1 holds
        // password, as used by updateRegistration.
        super(bindingComponent, root, 2
                , (android.widget.EditText) bindings[2]
                , (android.widget.EditText) bindings[1]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
        );
        this.inputOne.setTag(null);
        this.inputTwo.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x8 is set, yet it falls inside every mask executeBindings tests (0xf, 0xd,
            // 0xe, 0x8), so a full pass rereads both fields and attaches the watchers.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable LoginViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x4 lies in both 0xd and 0xe, so a new model refreshes both views without
            // reattaching the watchers, which read the model at change time anyway.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String viewModelPasswordGet = null;
        String viewModelUsernameGet = null;
        LoginViewModel viewModel = null;
        ObservableField<String> viewModelUsername = null;
        ObservableField<String> viewModelPassword = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        viewModel = this.viewModel;


        // Example: flags 0x2 fail the 0xd test (0x2 & 0xd = 0) and pass 0xe, so only the password
        // is reread.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.username
                    viewModelUsername = viewModel.username;
                }


                // Registering even a null observable drops the listener on the previous one, so a
                // replaced model's field no longer marks this binding dirty.
                updateRegistration(0, viewModelUsername);


                if (viewModelUsername != null) {
                    // read viewModel.username.get()
                    viewModelUsernameGet = viewModelUsername.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.password
                    viewModelPassword = viewModel.password;
                }


                updateRegistration(1, viewModelPassword);


                if (viewModelPassword != null) {
                    // read viewModel.password.get()
                    viewModelPasswordGet = viewModelPassword.get();
                }
            }
       }
        if ((dirtyFlags & 0xeL) != 0) {
            // Each setText is guarded by the same mask that computed its value, so a view is never
            // overwritten with a value left null by a skipped read.
            TextViewBindingAdapter.setText(this.inputOne, viewModelPasswordGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The three nulls leave the before, on and after callbacks unset, so only the inverse
            // listener reacts to typing.
            TextViewBindingAdapter.setTextWatcher(this.inputOne, null, null, null, usernameChangeListener);
            TextViewBindingAdapter.setTextWatcher(this.inputTwo, null, null, null, passwordChangeListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.inputTwo, viewModelUsernameGet);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids follow updateRegistration. Field 0 is the username observable, and its change sets
        // 0x1, which lies in 0xd and refreshes inputTwo. Field 1 is password, setting 0x2, which
        // lies in 0xe and refreshes inputOne.
        switch (localFieldId) {
            case 0: {
                return onChangePasswordField((ObservableField<String>) object, fieldId);
            }
            case 1: {
                return onChangeUsernameField((ObservableField<String>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangePasswordField(ObservableField<String> ViewModelPassword, int fieldId) {
        switch (fieldId) {
            // Only BR._all marks the field dirty. Returning true makes ViewDataBinding schedule a
            // rebind, and any other id is ignored.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeUsernameField(ObservableField<String> ViewModelUsername, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((LoginViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
