// Stand-in for Google Play Billing (com.android.billingclient:billing 5.0+; not served): never connects, every call reports BILLING_UNAVAILABLE, so nothing is bought.
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    private AcknowledgePurchaseParams() {}

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private Builder() {}

        public Builder setPurchaseToken(String purchaseToken) { return this; }

        public AcknowledgePurchaseParams build() { return new AcknowledgePurchaseParams(); }
    }
}
