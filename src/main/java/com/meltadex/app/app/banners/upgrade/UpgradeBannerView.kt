/*
 * Renders one upgrade banner, with an action label, a description and a background, that switches
 * between a trial look and a trial-ended look. The constructor inflates the layout and applies
 * padding and a minimum height from dimension resources. setState picks the look from the state's
 * type and makes the view gone for a hidden state.
 */
package com.meltadex.app.app.banners.upgrade

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import paywall.banner.BaseUpgradeBanner
import paywall.banner.UpgradeState
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import com.meltadex.android.R
import app.ui.binding.BannerBinding as UpgradeBannerViewNewBinding
import viewutils.setPaddingAll
import util.getColorCompat
import app.util2.getDimensionPixelSize2
import extensions.gone
import app.util2.setTextColorRes
import extensions.visible

class UpgradeBannerView : BaseUpgradeBanner {
    // Binds lazily, after the layout is inflated, in the layout editor and at runtime
    private val viewBinding: UpgradeBannerViewNewBinding by
        LazyViewBindingProperty<ViewGroup, UpgradeBannerViewNewBinding>(emptyVbCallback()) { group: ViewGroup -> UpgradeBannerViewNewBinding.bind(group) }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.upgrade_banner_view_new, this)
        // The same padding resource is applied to all four sides.
        setPaddingAll(context.getDimensionPixelSize2(R.dimen.view_indent_12dp))
        setMinimumHeight(context.getDimensionPixelSize2(R.dimen.banner_height))
    }

    override fun setState(state: UpgradeState) {
        // Each state type has its own branch: trial and trial-ended restyle and show the view,
        // while hidden only makes it gone.
        when (state) {
            is UpgradeState.TrialState -> showTrialState()
            is UpgradeState.TrialEndedState -> showTrialEndedState()
            is UpgradeState.HiddenState -> gone()
        }
    }

    private fun showTrialState() {
        viewBinding.apply {
            // visible() and setBackgroundColor here act on the banner view itself, undoing an
            // earlier gone() from a hidden state.
            visible()

            // The action text and its color are set together, so that switching state never leaves
            // one look's text paired with the other look's color.
            bannerAction.apply {
                setText(R.string.banner_trial_action)
                setTextColorRes(R.color.banner_trial_buy_trial_text)
            }
            bannerDescription.setText(R.string.banner_trial_description)

            setBackgroundColor(context.getColorCompat(R.color.banner_trial_background))
        }
    }

    /**
     * Mirrors showTrialState, but uses the trial-ended string and color resources.
     */
    private fun showTrialEndedState() {
        viewBinding.apply {
            visible()

            bannerAction.apply {
                setText(R.string.banner_trial_ended_action)
                setTextColorRes(R.color.banner_trial_ended_text)
            }
            bannerDescription.setText(R.string.banner_trial_ended_description)

            setBackgroundColor(context.getColorCompat(R.color.banner_trial_ended_background))
        }
    }
}
