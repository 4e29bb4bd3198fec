package di.module

import com.meltadex.android.R

/**
 * Layouts of the subscription plans screens.
 */
object SubscriptionLayout {
    @JvmField val listItem = R.layout.item_subscription_string
    @JvmField val featureItem = R.layout.item_subscription_feature
    @JvmField val viewFeatureList = R.layout.view_feature_list
    @JvmField val viewPaymentTab = R.layout.view_payment_tab
}
