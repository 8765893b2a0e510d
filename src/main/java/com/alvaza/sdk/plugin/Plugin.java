package com.alvaza.sdk.plugin;

import com.alvaza.sdk.BaseApplication;

import org.json.JSONObject;

public class Plugin {
    public static BaseApplication app;
    private static final Plugin instance = new Plugin();
    /** The loaded sdk_config.json; empty when the file is missing or bad. */
    public JSONObject config = new JSONObject();

    public static Plugin get() {
        return instance;
    }

    public boolean isDelay() {
        return config.optBoolean("delay");
    }
}
