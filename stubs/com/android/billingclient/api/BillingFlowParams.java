// Stand-in for Google Play Billing (com.android.billingclient:billing 5.0+; not served): never connects, every call reports BILLING_UNAVAILABLE, so nothing is bought.
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
    private BillingFlowParams() {}

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private Builder() {}

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) { return this; }

        public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams subscriptionUpdateParams) { return this; }

        public BillingFlowParams build() { return new BillingFlowParams(); }
    }

    public static final class ProductDetailsParams {
        private ProductDetailsParams() {}

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private Builder() {}

            public Builder setProductDetails(ProductDetails productDetails) { return this; }

            public Builder setOfferToken(String offerToken) { return this; }

            public ProductDetailsParams build() { return new ProductDetailsParams(); }
        }
    }

    public static final class SubscriptionUpdateParams {
        private SubscriptionUpdateParams() {}

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private Builder() {}

            public Builder setOldPurchaseToken(String purchaseToken) { return this; }

            public Builder setReplaceProrationMode(int replaceProrationMode) { return this; }

            public SubscriptionUpdateParams build() { return new SubscriptionUpdateParams(); }
        }
    }
}
