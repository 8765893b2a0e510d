/*
 * Callbacks AdEngine sends as a full-screen ad shows, closes or rewards.
 */
package com.alvaza.sdk;

public interface AdListener {
    void onAdShow(String type, String page);
    void onAdClosed(String type, String page);
    void onRewarded(String type, String page);
}
