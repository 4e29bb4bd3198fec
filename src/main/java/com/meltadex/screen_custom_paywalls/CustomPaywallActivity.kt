/*
 * Shows a paywall for the Feature carried in the launch intent, lists billing plans and starts a
 * purchase of the chosen plan. The launcher puts the Feature into the intent extras and starts the
 * screen for a result, and onCreate reports the opening to the view model, wires the views and
 * subscribes to its LiveData. Each billing update picks a default plan and refreshes the filtered
 * list, while taps overwrite the selection used by the purchase button. A confirmed product
 * publishes a feature-group event and routes back, and billing errors are turned into support or
 * hold dialogs.
 */
package com.meltadex.screen_custom_paywalls

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.billing2.SkuLookup
import app.billing2.SubscriptionHoldException
import app.billing2.SubscriptionNotFoundException
import app.billing2.SubscriptionRelatedToAnotherUserException
import app.dialog3.onButtonClicked
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelHost
import app.binding.sheet.ActionSheetBinding as ActivityCustomPaywallsV2Binding
import support.billing.BillingDetails
import app.loading.dialog.LoadingDialogFragment
import app.errors2.ErrorWrapper
import paywall.FeatureGroupEvent
import app.paywall2.Feature
import app.paywall2.PaywallGroupResolver
import app.paywall2.Plan
import app.paywall2.PlanFeatures
import app.ui.InsetsMode
import app.ui.applyBottomInsets
import app.ui.applyInsets
import app.signing2.PermissionMessages
import app.navigation.Text2 as UiMessage
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.paywall.CustomPaywallScreenData as PaywallGroup
import app.paywall.PaywallViewModel
import app.paywall.PlanAdapter
import paywall.R
import billing.plans.PlanDetails
import billing.plans.ProductId
import app.route2.BackRoute
import app.route2.WebViewRoute
import supportdialog.SubscriptionErrorDialog as ContactSupportDialog
import supportdialog.DoneActionResponse
import com.meltadex.android.R as ThemeR
import app.plans.FeatureToggle
import app.util2.ActivityUtils
import app.util2.observeLiveData
import util.setStrikeThrough
import app.util2.setUpRecyclerView
import com.meltadex.app_core.mvvm.bindViewModel

class CustomPaywallActivity : BaseActivity(R.layout.activity_custom_paywalls_v2),
    ViewModelHost<PaywallViewModel>, LoadingDialogFragment.LoadingDialogListener,
    DoneActionResponse {

    /**
     * Both entry points use the same request code, so the caller can handle the result the same
     * way whether it launched from an activity or a fragment.
     */
    companion object Launcher {
        private const val FEATURE_DATA_KEY = "fndlkfnvlsdf"

        fun launch(activity: Activity, feature: Feature) {
            val intent = Intent(activity, CustomPaywallActivity::class.java)
                .putExtra(FEATURE_DATA_KEY, feature)

            activity.startActivityForResult(intent, 7769)
        }

        fun launchFromFragment(fragment: Fragment, feature: Feature) {
            val intent = Intent(fragment.context, CustomPaywallActivity::class.java)
                .putExtra(FEATURE_DATA_KEY, feature)

            fragment.startActivityForResult(intent, 7769)
        }
    }

    private val binding: ActivityCustomPaywallsV2Binding by viewBinding(ActivityCustomPaywallsV2Binding::bind)

    override val viewModel: PaywallViewModel by viewModel()
    private val featureToggle: FeatureToggle by inject()

    /**
     * Evaluated on first access, which is the onScreenOpened call in onCreate, so a missing or
     * non-Feature extra throws IllegalArgumentException as soon as the screen opens.
     */
    private val feature: Feature by lazy {
        requireNotNull(intent.getSerializableExtra(FEATURE_DATA_KEY) as? Feature)
    }

    private val planAdapter by lazy { PlanAdapter(::onProductClick) }
    /**
     * Stays null until a billing update finds a default plan or the user taps one, and the
     * purchase action does nothing while it is null.
     */
    private var selectedProductId: ProductId? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawableResource(ThemeR.drawable.paywall_background)

        bindViewModel(this, this)
        viewModel.onScreenOpened(feature)
        setupViews()
        observeViewModel()

        addBackPressCallback { closeScreen() }
    }

    private fun observeViewModel() {
        observeLiveData(viewModel.billingDetails, ::updateUi)

        // Publishes the feature-group event before routing back, so the event goes out while this
        // screen is still active.
        observeLiveData(viewModel.selectedProductLiveData) {
            publishFeatureGroup()
            routeTo(BackRoute())
        }

        observeLiveData(viewModel.failureLiveData) {
            showMessage(UiMessage.Resource(R.string.paywall_failure_message))
            finish()
        }
    }

    /**
     * The id is kept in two places: the field feeds the purchase button and the adapter field
     * drives the highlight.
     */
    private fun onProductClick(productId: String) {
        selectedProductId = ProductId(productId)
        planAdapter.selectedPlanId = productId
        viewModel.onPlanTapped(productId)
    }

    private fun updateUi(details: BillingDetails) {
        // Must run before showPlans, which copies selectedProductId into the adapter; every
        // billing update therefore replaces an earlier tap with the default plan.
        selectDefaultPlan(details.products)
        showPlans(details.products)

        // Heights are only known after layout, so the check waits for the next global layout and
        // removes its own listener so that it runs once per update.
        binding.actionsList.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                adjustIconIfRoom()
                binding.actionsList.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun adjustIconIfRoom() {
        val screen = resources.displayMetrics.heightPixels
        val used = binding.bottomDivider.height + binding.topDivider.height + binding.actionsView.height

        // For example, with a 2000 px screen, dividers of 100 px each and an action block of 1200
        // px, 600 px are free, so a 500 px icon is moved and a 700 px icon is not.
        if (screen - used > binding.icon.height) {
            alignIconBelowDivider()
        }
    }

    // Drops the icon's original vertical constraint and anchors it to the bottom divider.
    private fun alignIconBelowDivider() {
        val params = binding.icon.layoutParams as ConstraintLayout.LayoutParams
        // -1 is ConstraintLayout's unset value, which clears the top-to-top constraint so that it
        // does not compete with the new bottom anchor.
        params.topToTop = -1
        params.bottomToTop = binding.bottomDivider.id
        binding.icon.layoutParams = params
    }

    private fun showPlans(plans: List<PlanDetails>) {
        planAdapter.updatePlans(
            if (isBusinessFeature()) plans.filter { it.isBusinessPremium() } else plans
        )

        // An empty string is passed when no plan is selected, because the adapter field takes a
        // String and not null.
        planAdapter.selectedPlanId = selectedProductId?.value ?: ""
    }

    private fun publishFeatureGroup() {
        val group = PaywallGroupResolver.findGroupByFeatureName(feature.name)
        if (group != null) {
            viewModel.publishEvent(FeatureGroupEvent(group))
        }
    }

    private fun selectDefaultPlan(plans: List<PlanDetails>) {
        // Returns null when no plan passes the check, and that clears any earlier selection.
        val plan = plans.firstOrNull(::isPlanVisible)
        selectedProductId = plan?.productId
    }

    private fun isPlanVisible(plan: PlanDetails): Boolean =
        if (isBusinessFeature()) plan.isAnnualPremium() else plan.isAnnualStandard()

    private fun isBusinessFeature(): Boolean {
        // Returns true for any plan lookup result other than Plan.BUSINESS, and that result
        // decides both the list filter and the default-plan rule.
        val plan = SkuLookup.findKeyByProductName(PlanFeatures.getFeaturesByPlan(), feature.name)
        return plan != Plan.BUSINESS
    }

    private fun setupViews() = binding.run {
        titleText.run {
            setStrikeThrough()
            setOnClickListener(::onTermsClick)
        }
        subtitleText.run {
            setStrikeThrough()
            setOnClickListener(::onPrivacyClick)
        }
        setupPlans()

        // The feature toggle only changes the button label; the click handler is the same for both
        // labels.
        val actionText = if (featureToggle.isEnabled) R.string.paywall_action_trial else R.string.paywall_action_subscribe
        actionsView.addPrimaryAction(actionText, onClickAction = {
            selectedProductId?.let { viewModel.onPurchaseClicked(this@CustomPaywallActivity, it.value, feature) }
        })
        closeButton.setOnClickListener(::onCloseClick)

        root.applyBottomInsets()
        titleText.applyInsets(InsetsMode.MarginMode)
        subtitleText.applyInsets(InsetsMode.MarginMode)
    }

    private fun setupPlans() {
        binding.actionsList.setUpRecyclerView(planAdapter)
        planAdapter.screenData = findPaywallGroup()
    }

    /**
     * Takes the first group, in enum order, whose features include this one, and falls back to
     * FOLDER when no group matches.
     */
    private fun findPaywallGroup(): PaywallGroup =
        PaywallGroup.values().firstOrNull { group -> group.features().any { feature == it } }
            ?: PaywallGroup.FOLDER

    private fun onTermsClick(view: View) {
        routeTo(WebViewRoute(getString(R.string.terms_title), getString(PermissionMessages.termsLink)))
    }

    private fun onPrivacyClick(view: View) {
        routeTo(WebViewRoute(getString(R.string.privacy_title), getString(PermissionMessages.privacyLink)))
    }

    private fun onCloseClick(view: View) {
        closeScreen()
    }

    /**
     * Tells the view model the page closed before navigating away, and both the close button and
     * the back press go through this path.
     */
    private fun closeScreen() {
        viewModel.onPageClosed()
        routeTo(BackRoute(0))
    }

    override fun handleException(error: ErrorWrapper) {
        // Both ownership errors open the contact-support dialog, a hold error asks the user to
        // manage the subscription, and any other error goes to the base handling.
        when (error) {
            is SubscriptionRelatedToAnotherUserException,
            is SubscriptionNotFoundException -> {
                ContactSupportDialog().show(supportFragmentManager, "")
            }
            is SubscriptionHoldException -> showHoldDialog(error)
            else -> super.handleException(error)
        }
    }

    private fun showHoldDialog(exception: SubscriptionHoldException) {
        // Both dialog buttons finish the screen; the positive one first opens the store's
        // subscription page for the held product.
        observeLiveData(dialogs) {
            it.onButtonClicked(
                positive = {
                    ActivityUtils.openSubscriptionsForResult(
                        activity = this,
                        sku = exception.productId,
                        packageName = packageName,
                        rc = 976
                    )
                    finish()
                },
                negative = {
                    finish()
                }
            )
        }
    }

    override fun onLoadingFinished(tag: String) {
        if (tag == "CONTACT_SUPPORT_DIALOG_ID") finish()
    }
}
