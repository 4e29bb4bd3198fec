package di.module

import com.meltadex.android.R

/**
 * Strings of the subscription plans screens' feature list.
 */
object SubscriptionStrings {
    @JvmField val toggleTextCollapsed = R.string.subscription_features_show_all
    @JvmField val toggleTextExpanded = R.string.subscription_features_show_less
}
