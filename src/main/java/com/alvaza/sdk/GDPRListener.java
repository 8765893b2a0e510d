/*
 * Receives a consent answer: agree is true when the user accepted.
 */
package com.alvaza.sdk;

public interface GDPRListener {
    void onResult(boolean agree);
}
