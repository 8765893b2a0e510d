/*
 * Application subclass that publishes itself as Plugin.app at start; exitApp finishes
 * Core.current, if any, then kills the process.
 */
package com.alvaza.sdk;

import android.app.Application;
import android.os.Process;

import com.alvaza.sdk.plugin.Core;
import com.alvaza.sdk.plugin.Plugin;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Plugin.app = this;
    }

    public void exitApp() {
        if (Core.current != null) Core.current.finish();
        Process.killProcess(Process.myPid());
    }
}
