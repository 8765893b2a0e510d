/*
 * Called when the player confirms the Exit button of SelfAgent.showExit.
 */
package com.alvaza.sdk;

public interface ExitListener {
    void onExit();
}
