// Stand-in for Google Play Billing (com.android.billingclient:billing 5.0+; not served): never connects, every call reports BILLING_UNAVAILABLE, so nothing is bought.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() { return responseCode; }

    public String getDebugMessage() { return debugMessage; }
}
