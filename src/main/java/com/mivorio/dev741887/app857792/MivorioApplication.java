/*
 * Exposes the one Application object through a static getter. It returns null until onCreate has
 * run, which Android does before any activity starts.
 */
package com.mivorio.dev741887.app857792;

import android.app.Application;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    /**
     * The running application, set when it is created; components that have no context of their
     * own read resources and services through it.
     */
    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
