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
import buttons.onButtonClicked
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelHost
import com.meltadex.screen_custom_paywalls.databinding.ActivityCustomPaywallsV2Binding
import support.billing.BillingDetails
import app.loading.dialog.LoadingDialogFragment
import app.errors2.ErrorWrapper
import paywall.FeatureGroupEvent
import app.paywall2.Feature
import app.paywall2.PaywallGroupResolver
import app.paywall2.Plan
import app.paywall2.PlanFeatures
import app.ui.InsetsMode
import insets.applyBottomInsets
import insets.applyInsets
import app.signing2.PermissionMessages
import messages.UiMessage
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import paywall.PaywallGroup
import app.paywall.PaywallViewModel
import app.paywall.PlanAdapter
import paywall.R
import billing.plans.PlanDetails
import billing.plans.ProductId
import app.route2.BackRoute
import app.route2.WebViewRoute
import support.ContactSupportDialog
import support.DoneActionResponse
import theme.R as ThemeR
import app.plans.FeatureToggle
import app.util2.ActivityUtils
import util.observeLiveData
import util.setStrikeThrough
import util.setUpRecyclerView

class CustomPaywallActivity : BaseActivity(R.layout.activity_custom_paywalls_v2),
    ViewModelHost<PaywallViewModel>, LoadingDialogFragment.LoadingDialogListener,
    DoneActionResponse {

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

    private val feature: Feature by lazy {
        // Fails fast if the launching intent carries no Feature under FEATURE_DATA_KEY.
        requireNotNull(intent.getSerializableExtra(FEATURE_DATA_KEY) as? Feature)
    }

    private val planAdapter by lazy { PlanAdapter(::onProductClick) }
    private var selectedProductId: ProductId? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawableResource(ThemeR.drawable.paywall_background)

        bindViewModel(this, this)
        // The view model learns the feature before views or observers are set up.
        viewModel.onScreenOpened(feature)
        setupViews()
        observeViewModel()

        addBackPressCallback { closeScreen() }
    }

    private fun observeViewModel() {
        observeLiveData(viewModel.billingDetailsLiveData(), ::updateUi)

        // A product picked through the view model ends the screen with the default back route,
        // after the feature's group event is published.
        observeLiveData(viewModel.selectedProductLiveData()) {
            publishFeatureGroup()
            routeTo(BackRoute())
        }

        // Any failure reported by the view model shows a message and closes the paywall at once.
        observeLiveData(viewModel.failureLiveData()) {
            showMessage(UiMessage.Resource(R.string.paywall_failure_message))
            finish()
        }
    }

    private fun onProductClick(productId: String) {
        selectedProductId = ProductId(productId)
        planAdapter.select(productId)
        viewModel.onProductSelected(selectedProductId)
    }

    private fun updateUi(details: BillingDetails) {
        // The default is chosen before the list is shown, so showPlans can highlight it. Each
        // billing update replaces any earlier user choice.
        selectDefaultPlan(details.products)
        showPlans(details.products)

        binding.actionsList.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                adjustIconIfRoom()
                // The listener removes itself after the first layout pass, so the icon check runs
                // once per billing update, once sizes are known.
                binding.actionsList.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun adjustIconIfRoom() {
        val screen = resources.displayMetrics.heightPixels
        val used = binding.bottomDivider.height + binding.topDivider.height + binding.actionsView.height

        // Moves the icon only when the screen height left after both dividers and the action view
        // exceeds the icon's own height.
        if (screen - used > binding.icon.height) {
            alignIconBelowDivider()
        }
    }

    // Drops the icon's original vertical constraint and anchors it to the bottom divider.
    private fun alignIconBelowDivider() {
        val params = binding.icon.layoutParams as ConstraintLayout.b_2
        params.i = -1
        params.k = binding.bottomDivider.id
        binding.icon.layoutParams = params
    }

    private fun showPlans(plans: List<PlanDetails>) {
        planAdapter.setPlans(
            if (isBusinessFeature()) plans.filter { it.isBusinessPremium() } else plans
        )

        // With no selection, an empty id is passed to the adapter.
        planAdapter.select(selectedProductId?.value ?: "")
    }

    private fun publishFeatureGroup() {
        // The event is skipped for features that belong to no group.
        val group = PaywallGroupResolver.findGroupByFeatureName(feature.name)
        if (group != null) {
            viewModel.publishEvent(FeatureGroupEvent(group))
        }
    }

    private fun selectDefaultPlan(plans: List<PlanDetails>) {
        // The default plan is the first annual premium plan for business features, else the first
        // annual standard plan. If none matches, the selection is cleared.
        val plan = plans.firstOrNull(::isPlanVisible)
        selectedProductId = plan?.productId
    }

    private fun isPlanVisible(plan: PlanDetails): Boolean =
        if (isBusinessFeature()) plan.isAnnualPremium() else plan.isAnnualStandard()

    /**
     * True whenever the feature's plan is anything other than Plan.BUSINESS, including when the
     * lookup finds no plan.
     */
    private fun isBusinessFeature(): Boolean {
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

        val actionText = if (featureToggle.isEnabled()) R.string.paywall_action_trial else R.string.paywall_action_subscribe
        actionsView.addPrimaryAction(actionText) {
            // Purchase does nothing until a product id is set, either by default or by a click.
            selectedProductId?.let { viewModel.purchase(this@CustomPaywallActivity, it, feature) }
        }
        closeButton.setOnClickListener(::onCloseClick)

        root.applyBottomInsets()
        titleText.applyInsets(InsetsMode.MarginMode)
        subtitleText.applyInsets(InsetsMode.MarginMode)
    }

    private fun setupPlans() {
        binding.actionsList.setUpRecyclerView(planAdapter)
        planAdapter.setGroup(findPaywallGroup())
    }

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

    private fun closeScreen() {
        viewModel.onCloseRequested()
        // Closing by button or back press first notifies the view model, then returns with
        // BackRoute(0).
        routeTo(BackRoute(0))
    }

    override fun handleException(error: ErrorWrapper) {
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
        // Each button choice closes the paywall. The positive button first opens the subscriptions
        // screen for the held product id.
        observeLiveData(dialogButtonResults()) {
            it.onButtonClicked(
                onPositive = {
                    ActivityUtils.openSubscriptionsForResult(
                        activity = this,
                        newProductId = exception.productId,
                        currentPackageName = packageName,
                        requestCode = 976
                    )
                    finish()
                },
                onNegative = {
                    finish()
                }
            )
        }
    }

    override fun onLoadingDialogCancelled(tag: String) {
        // Only the cancel callback for the CONTACT_SUPPORT_DIALOG_ID tag closes the screen.
        if (tag == "CONTACT_SUPPORT_DIALOG_ID") finish()
    }
}
