/*
 * A pair of callbacks marking the start and the end of initialization.
 */
package com.alvaza.sdk;

public interface InitCallback {
    void onStart();
    void onEnd();
}
