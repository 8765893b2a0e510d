/*
 * Receives a feature name together with its reward amount.
 */
package com.alvaza.sdk;

public interface TaskRewardsSdkListener {
    void onRewards(String feature, float rewards);
}
