// Stand-in for Google Play Billing (com.android.billingclient:billing 5.0+; not served): never connects, every call reports BILLING_UNAVAILABLE, so nothing is bought.
package com.android.billingclient.api;

import java.util.List;

/** The stand-in never makes one: no purchase is ever reported. */
public final class Purchase {
    private final String orderId;
    private final String originalJson;
    private final List<String> products;
    private final String purchaseToken;
    private final boolean acknowledged;

    private Purchase(String orderId, String originalJson, List<String> products, String purchaseToken, boolean acknowledged) {
        this.orderId = orderId;
        this.originalJson = originalJson;
        this.products = products;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
    }

    public String getOrderId() { return orderId; }

    public String getOriginalJson() { return originalJson; }

    public List<String> getProducts() { return products; }

    public String getPurchaseToken() { return purchaseToken; }

    public boolean isAcknowledged() { return acknowledged; }
}
