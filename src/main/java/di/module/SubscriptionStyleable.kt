package di.module

import com.meltadex.android.R

/**
 * Styleable attributes of the subscription plans screens' custom views.
 */
object SubscriptionStyleable {
    @JvmField val underlineTextView: IntArray = R.styleable.UnderlineTextView
    @JvmField val underlineTextViewStart = R.styleable.UnderlineTextView_underlineStart
    @JvmField val underlineTextViewEnd = R.styleable.UnderlineTextView_underlineEnd
    @JvmField val underlineTextViewGap = R.styleable.UnderlineTextView_underlineGap

    @JvmField val featureListView: IntArray = R.styleable.FeatureListView
    @JvmField val featureListViewAnimationDuration = R.styleable.FeatureListView_flv_animationDuration
    @JvmField val featureListViewVisibleItemCount = R.styleable.FeatureListView_flv_visibleItemCount
    @JvmField val featureListViewCardBackground = R.styleable.FeatureListView_flv_cardBackground
}
