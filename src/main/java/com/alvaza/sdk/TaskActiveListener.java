/*
 * Told by SelfAgent when a started task completes, with its currency-adjusted reward.
 */
package com.alvaza.sdk;

public interface TaskActiveListener {
    void onActive(String feature, float rewards);
}
