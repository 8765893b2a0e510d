/*
 * Notified after a tap on SelfAgent's promotion icon, once SelfAgent has handled it.
 */
package com.alvaza.sdk;

public interface IconClickListener {
    void onIconClick();
}
