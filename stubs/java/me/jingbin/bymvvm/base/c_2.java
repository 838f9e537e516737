// Stand-in for the MVVM base library's view model (obfuscated name; not served here): only the members this app calls.
package me.jingbin.bymvvm.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** A view model that disposes the subscriptions added with a(Disposable) when it is cleared. */
public class c_2 extends AndroidViewModel {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public c_2(@NonNull Application application) {
        super(application);
    }

    protected void a(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }
}
