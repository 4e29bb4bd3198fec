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
    @JvmField val viewTextSwitch = R.layout.view_text_switch
    @JvmField val DEFAULT = R.layout.screen_subscription_with_header_footer
}
