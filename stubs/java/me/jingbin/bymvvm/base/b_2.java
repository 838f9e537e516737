// Stand-in for the MVVM base library's paged view model (obfuscated name; not served here): only the members this app calls.
package me.jingbin.bymvvm.base;

import android.app.Application;

import androidx.annotation.NonNull;

/** A view model with a page number, d, for paged lists. */
public class b_2 extends c_2 {

    protected int d;

    public b_2(@NonNull Application application) {
        super(application);
    }

    public int getPage() {
        return d;
    }

    public void setPage(int page) {
        d = page;
    }
}
