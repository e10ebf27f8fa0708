/*
 * Application class that installs MultiDex in attachBaseContext, right after the base context is
 * attached and before onCreate runs, so classes in secondary dex files can load.
 */
package com.rentevel.hair.styleeditor;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class MyApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }
}
