package com.alvaza.sdk.data.a;

/** A purchase to verify, in the order SDKAgent.verifyPurchase takes it. */
public class Purchase {
    public final String orderId, sku, token, payload;
    public final double price;
    public final String currency;

    public Purchase(String orderId, String sku, String token, String payload, double price, String currency) {
        this.orderId = orderId;
        this.sku = sku;
        this.token = token;
        this.payload = payload;
        this.price = price;
        this.currency = currency;
    }
}
