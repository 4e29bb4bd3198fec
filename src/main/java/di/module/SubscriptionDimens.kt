package di.module

import com.meltadex.android.R

/**
 * Dimensions of the subscription plans screens' feature list.
 */
object SubscriptionDimens {
    @JvmField val featureItemHeight = R.dimen.subscription_feature_item_height
    @JvmField val featureItemSpacing = R.dimen.subscription_feature_item_spacing
    @JvmField val featureListBottomPadding = R.dimen.subscription_feature_list_bottom_padding
    @JvmField val featureListTopMargin = R.dimen.subscription_feature_list_top_margin
    @JvmField val featureListTopMarginWithTitle = R.dimen.subscription_feature_list_top_margin_with_title
    @JvmField val featureTitleHeight = R.dimen.subscription_feature_title_height
    @JvmField val featureTitleMargin = R.dimen.subscription_feature_title_margin
}
