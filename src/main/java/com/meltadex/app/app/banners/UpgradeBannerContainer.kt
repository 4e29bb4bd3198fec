/*
 * Wraps one inner upgrade banner, remembers the last state given to it, and sets its own
 * visibility from that state. The click action is stored here and also pushed to the inner banner,
 * so reading it back returns the last assigned value.
 */
package com.meltadex.app.app.banners

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import paywall.banner.UpgradeState
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import com.meltadex.android.R
import app.ui.binding.UpgradeBannerBinding2 as ViewUpgradeBannerContainerBinding

class UpgradeBannerContainer : FrameLayout {
    // Binds lazily, after the layout is inflated, in the layout editor and at runtime
    private val viewBinding: ViewUpgradeBannerContainerBinding by
        LazyViewBindingProperty<ViewGroup, ViewUpgradeBannerContainerBinding>(emptyVbCallback()) { group: ViewGroup -> ViewUpgradeBannerContainerBinding.bind(group) }

    /**
     * Assigning forwards the action to the inner banner, which requires the constructor's
     * inflation to have run.
     */
    var onClick: (() -> Unit)?
        get() = onClickAction
        set(value) {
            onClickAction = value
            viewBinding.bannerUpgrade.onClick = value
        }

    /**
     * Stays null until the first setState call.
     */
    var currentState: UpgradeState? = null
        private set

    private var onClickAction: (() -> Unit)? = null

    val bannerView: View

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.view_upgrade_banner_container, this)
        // Exposes the container itself, not the inner banner.
        bannerView = this
    }

    fun setState(state: UpgradeState) {
        currentState = state
        // A hidden state collapses the whole container, but the state is still forwarded to the
        // inner banner below.
        visibility = when (state) {
            is UpgradeState.HiddenState -> View.GONE
            else -> View.VISIBLE
        }
        when (state) {
            is UpgradeState.TrialEndedState -> viewBinding.bannerUpgrade.setState(state)
            else -> viewBinding.bannerUpgrade.setState(state)
        }
    }
}
