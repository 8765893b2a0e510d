/*
 * Receives DataAgent.verifyPurchase's answer: whether the server verified the purchase.
 */
package com.alvaza.sdk.data.analysis;

public interface PurchaseCallBack {
    void onResult(boolean verified);
}
