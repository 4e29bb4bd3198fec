package di.module

import com.meltadex.android.R

/**
 * Drawables of the subscription plans screens.
 */
object SubscriptionDrawables {
    @JvmField val underline = R.drawable.subscription_underline
    @JvmField val featureListBackground = R.drawable.bg_subscription_feature_list
}
