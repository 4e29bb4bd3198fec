/*
 * Hosts an upgrade banner container and drives it from a stream of upgrade states. Calling
 * observeUpgradeState subscribes to the provider's observable, or to a single hidden state when no
 * provider is set. Non-hidden states go to the bound container's setState, and a hidden state
 * makes the container gone. The subscription is disposed on detach and restarted on re-attach once
 * observing has been requested.
 */
package com.meltadex.app.app.banners

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import paywall.banner.UpgradeState
import paywall.banner.UpgradeStateProvider
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import com.meltadex.android.R
import app.ui.binding.UpgradeBannerBinding as BannerContaiterBinding
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import extensions.gone
import app.util2.subscribeOnNext

class BannerContainerView : FrameLayout {
    /**
     * The binding only resolves after the layout is inflated in the constructor, so it must not be
     * touched before construction finishes.
     */
    // Binds lazily, after the layout is inflated, in the layout editor and at runtime
    private val viewBinding: BannerContaiterBinding by
        LazyViewBindingProperty<ViewGroup, BannerContaiterBinding>(emptyVbCallback()) { group: ViewGroup -> BannerContaiterBinding.bind(group) }

    /**
     * Read only when observeUpgradeState runs, so a provider set later takes effect only on the
     * next call or re-attach.
     */
    var upgradeStateProvider: UpgradeStateProvider? = null

    private var stateDisposable: Disposable? = null
    /**
     * Remembers that observing was requested, so that re-attaching resumes it without another
     * call.
     */
    private var observing = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.banner_contaiter, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The null check prevents a second subscription if one is still active.
        if (observing && stateDisposable == null) observeUpgradeState()
    }

    override fun onDetachedFromWindow() {
        stateDisposable?.dispose()
        stateDisposable = null
        super.onDetachedFromWindow()
    }

    fun observeUpgradeState() {
        // Disposing the previous subscription keeps repeated calls from stacking subscribers.
        stateDisposable?.dispose()
        observing = true
        // Without a provider the banner stays hidden
        stateDisposable = (upgradeStateProvider?.observeState() ?: Observable.just<UpgradeState>(UpgradeState.HiddenState))
            .subscribeOnNext({
                if (it !is UpgradeState.HiddenState) {
                    viewBinding.container.setState(it)
                } else {
                    viewBinding.container.gone()
                }
            })
    }

    fun setUpgradeBannerOnClick(action: (UpgradeState?) -> Unit) {
        // The container's current state is read when the click happens, not when the handler is
        // registered.
        viewBinding.container.onClick = {
            action(viewBinding.container.currentState)
        }
    }
}
