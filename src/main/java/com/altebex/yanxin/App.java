/*
 * Opens the app's key-value store when the process starts, before any screen can read it.
 */
package com.altebex.yanxin;

import android.app.Application;

import com.altebex.yanxin.utils.LocalStorage;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        LocalStorage.open(this);
    }
}
