/*
 * A single no-argument hook that Core.init posts to the main thread.
 */
package com.alvaza.sdk.plugin;

public interface Callback {
    void onCall();
}
