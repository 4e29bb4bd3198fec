package di.module

import com.meltadex.android.R

/**
 * View ids that the subscription feature rows write their text into.
 */
object SubscriptionStyles {
    @JvmField val featureItemText = R.id.subscription_feature_text
}
