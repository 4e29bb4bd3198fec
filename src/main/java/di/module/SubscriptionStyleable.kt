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

    @JvmField val textSwitch: IntArray = R.styleable.TextSwitch
    @JvmField val textSwitchState1Text = R.styleable.TextSwitch_ts_state1Text
    @JvmField val textSwitchState2Text = R.styleable.TextSwitch_ts_state2Text
    @JvmField val textSwitchCurrentState = R.styleable.TextSwitch_ts_currentState
    @JvmField val textSwitchHintText = R.styleable.TextSwitch_ts_hintText
    @JvmField val textSwitchHintStartMargin = R.styleable.TextSwitch_ts_hintStartMargin
}
