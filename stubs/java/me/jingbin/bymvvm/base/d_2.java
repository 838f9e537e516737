// Stand-in for the MVVM base library's empty view model (obfuscated name; not served here), for screens without one.
package me.jingbin.bymvvm.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class d_2 extends AndroidViewModel {

    public d_2(@NonNull Application application) {
        super(application);
    }
}
