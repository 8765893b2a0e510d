package com.alvaza.sdk.plugin;

public interface r {
    void onCall();
}
