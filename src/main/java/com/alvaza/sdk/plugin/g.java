package com.alvaza.sdk.plugin;

import com.alvaza.sdk.BaseApplication;

import org.json.JSONObject;

public class g {
    public static BaseApplication a_3;
    private static final g instance = new g();
    /** The loaded sdk_config.json; empty when the file is missing or bad. */
    public JSONObject config = new JSONObject();

    public static g a() {
        return instance;
    }

    public boolean c() {
        return config.optBoolean("delay");
    }
}
