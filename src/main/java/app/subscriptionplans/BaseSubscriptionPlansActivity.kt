/*
 * Hosts a subscription paywall for subclasses that supply the plan content, an optional extra
 * header and two link texts. onCreate injects dependencies, builds the views, wires the period
 * switch, subscribe and legal-document clicks, and then observes the view model's state LiveData.
 * Each emitted ScreenState is drawn by renderState in a fixed sequence. User actions go back to
 * the view model through changePeriod and subscribe, and the new state returns through the same
 * observer.
 */
package app.subscriptionplans

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.screen_subscription_plans.views.UnderlineTextView
import databinding.ScreenSubscriptionWithHeaderFooterBinding
import document.actions.ComponentHolder
import app.ui.InsetsMode
import app.ui.applyInsets
import di.module.SubscriptionLayout
import support.legal.LegalDocumentActivity
import app.util2.observeLiveData
import paywall.PaywallEffect
import paywall.PlanHolder
import paywall.ScreenState
import paywall.ScreenState.BillingPeriod
import paywall.Title
import app.route2.Destination

abstract class BaseSubscriptionPlansActivity<PlanUi : PlanHolder, VM : BaseSubscriptionViewModel<PlanUi>> :
    LegalDocumentActivity<VM>(SubscriptionLayout.DEFAULT) {

    protected val viewBinding: ScreenSubscriptionWithHeaderFooterBinding by viewBinding(
        ScreenSubscriptionWithHeaderFooterBinding::bind
    )

    protected abstract fun inflateContent(parent: ViewGroup): View

    protected val openingArgs: Destination by lazy {
        // Read lazily on the first subscribe tap. requireNotNull throws IllegalArgumentException
        // if the launching intent lacks this extra, so every start must supply a Destination under
        // that key.
        requireNotNull(intent.getParcelableExtra<Destination>("vnfebnvl"))
    }

    /**
     * Both default to the shared empty title, which hides termsLink and privacyLink unless a
     * subclass overrides them or a DynamicTitle later fills them.
     */
    protected open val primaryLinkText: UnderlinedTitle get() = UnderlinedTitle.empty()
    protected open val secondaryLinkText: UnderlinedTitle get() = UnderlinedTitle.empty()

    /**
     * A non-null view gets the frame's full width and wraps its height, and is then added after
     * the frame's existing children.
     */
    protected open fun createExtraHeader(): View? = null

    /**
     * Runs on every LiveData emission. An override that does not call through leaves the titles,
     * price, badges, switch and scroll unhandled.
     */
    protected open fun renderState(state: ScreenState<PlanUi>) {
        renderTitles(state)
        renderPlanPrice(state)
        renderPlanBadges(state)
        renderPeriodSwitch(state)
        renderScrollRequest(state.effect)
    }

    protected open fun scrollToTop() {
        viewBinding.scroll.scrollTo(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs after super.onCreate and before any view setup or observation.
        ComponentHolder.component.inject(this)

        setupViews()
        setupListeners()

        observeLiveData(viewModel.stateLiveData, ::renderState)
        viewBinding.root.applyInsets(InsetsMode.PaddingMode)
    }

    private fun setupViews() {
        val content = inflateContent(viewBinding.planContainer)
        // Index 0 puts the subclass content ahead of any children planContainer already has.
        viewBinding.planContainer.addView(content, 0)

        createExtraHeader()?.let {
            it.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            viewBinding.frame.addView(it)
        }

        renderPrimaryLink()
        renderSecondaryLink()
    }

    private fun renderPrimaryLink() {
        val primaryLink = primaryLinkText
        renderLink(viewBinding.termsLink, primaryLink)
    }

    private fun renderSecondaryLink() {
        val secondaryLink = secondaryLinkText
        renderLink(viewBinding.privacyLink, secondaryLink)
    }

    private fun renderLink(tv: UnderlineTextView, link: UnderlinedTitle) {
        // An empty title such as UnderlinedTitle.empty() hides the view. Its -1 bounds are still
        // handed to setUnderlineRange.
        tv.isVisible = link.text.isNotBlank()
        tv.text = link.text
        tv.setUnderlineRange(link.start, link.end)
    }

    private fun onPeriodSelected(position: Int) {
        // Position 0 means monthly and any other value means yearly, the inverse of the mapping in
        // renderPeriodSwitch.
        val period = if (position == 0) {
            BillingPeriod.MONTHLY
        } else {
            BillingPeriod.YEARLY
        }

        viewModel.changePeriod(this, period)
    }

    private fun setupListeners() = with(viewBinding) {
        billingSwitch.setOnStateChangeListener(::onPeriodSelected)

        subscribeButton.setOnClickListener {
            viewModel.subscribe(this@BaseSubscriptionPlansActivity, openingArgs)
        }

        // periodText opens the policy document and noteText opens the terms of service, both
        // through showDocumentDialog.
        periodText.setOnClickListener { onPolicyClick(it) }

        noteText.setOnClickListener { onTosClick(it) }
    }

    private fun renderTitles(state: ScreenState<PlanUi>) {
        val title = state.title

        // An EmptyTitle keeps what renderLink set in setupViews. A DynamicTitle overwrites both
        // link views on every emission, and any other Title subtype is ignored.
        if (title is Title.EmptyTitle) return

        if (title is Title.DynamicTitle) {
            viewBinding.termsLink.renderTitleLink(title.line1)
            viewBinding.privacyLink.renderTitleLink(title.line2)
        }
    }

    private fun renderPlanPrice(state: ScreenState<PlanUi>) {
        with(viewBinding) {
            subscribeButton.text = state.buttonState.text
            subscribeButton.isEnabled = state.buttonState.isEnabled
            title.isVisible = state.discountInfo.isVisible
            title.text = state.discountInfo.text
        }
    }

    private fun renderPeriodSwitch(state: ScreenState<PlanUi>) {
        val currentState = when (state.period) {
            BillingPeriod.MONTHLY -> 0
            BillingPeriod.YEARLY -> 1
        }

        viewBinding.billingSwitch.currentState = currentState
    }

    private fun renderPlanBadges(state: ScreenState<PlanUi>) {
        with(viewBinding) {
            val subscriptionInfo = state.subscriptionInfoState

            // showTrial drives only hintText, while showDetails toggles both saveText and
            // priceText.
            hintText.isVisible = subscriptionInfo.showTrial
            saveText.isVisible = subscriptionInfo.showDetails
            priceText.isVisible = subscriptionInfo.showDetails
        }
    }

    private fun UnderlineTextView.renderTitleLink(line: Title.UnderscoredText) {
        this.isVisible = line.text.isNotBlank()
        this.text = line.text
        // Unlike renderLink, which passes end as given, this adds one, so start 2 and end 5 become
        // the range (2, 6).
        this.setUnderlineRange(line.start, line.end + 1)
    }

    private fun onPolicyClick(view: View) {
        showDocumentDialog(LegalDocumentActivity.DocumentType.POLICY)
    }

    private fun onTosClick(view: View) {
        showDocumentDialog(LegalDocumentActivity.DocumentType.TOS)
    }

    /**
     * The effect stays in the state, so each emission that carries PurchaseEffect scrolls to the
     * top again. DismissEffect, null and any other effect leave the view alone.
     */
    private fun renderScrollRequest(effect: PaywallEffect?) = when (effect) {
        PaywallEffect.PurchaseEffect -> {
            scrollToTop()
        }

        PaywallEffect.DismissEffect -> {
            // No UI change for this effect
        }

        else -> Unit
    }

    data class UnderlinedTitle(val text: String, val start: Int, val end: Int) {
        companion object {
            /**
             * A single shared instance with blank text and -1 bounds, which renderLink shows as a
             * hidden view.
             */
            private val EMPTY = UnderlinedTitle("", -1, -1)

            fun empty() = EMPTY
        }
    }

    companion object
}
