package com.alvaza.sdk;

import android.app.Application;
import android.os.Process;

import com.alvaza.sdk.plugin.g;
import com.alvaza.sdk.plugin.i;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        g.a_3 = this;
    }

    public void exitApp() {
        if (i.current != null) i.current.finish();
        Process.killProcess(Process.myPid());
    }
}
