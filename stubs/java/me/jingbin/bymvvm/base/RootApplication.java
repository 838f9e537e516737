// Stand-in for the MVVM base library's application class (not served here): only the members this app calls.
package me.jingbin.bymvvm.base;

import android.app.Application;
import android.content.Context;

public class RootApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
