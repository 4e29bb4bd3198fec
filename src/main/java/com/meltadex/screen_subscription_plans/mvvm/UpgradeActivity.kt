/*
 * Shows up to three subscription plan views, lets the user pick one and buys it through the view
 * model. Plan state arrives in initPaymentBlocks, which sets the yearly flag, refreshes badges and
 * labels, stores the plans, and then either confirms the plan PlanSelector reports as selected or
 * picks a default twelve-month plan. Plan taps, period changes and the default choice all go
 * through setSelectedPlan and then updatePurchaseButton, which share the selectedPlan, plans and
 * yearly fields. A purchase result is handed back to the caller with RESULT_OK, and subscription
 * errors open support dialogs.
 */
package com.meltadex.screen_subscription_plans.mvvm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.errors2.ErrorWrapper
import app.navigation.Text2
import billing.PlanSelector
import billing.ProductsType
import billing.SubscriptionPlan
import com.meltadex.app_core.mvvm.ViewModelActivity
import com.meltadex.screen_subscription_plans.views.PaymentPlanPeriodSelector
import com.meltadex.screen_subscription_plans.views.PaymentPlanView
import com.meltadex.screen_subscription_plans.views.PaymentPlanView.Content as PlanContent
import com.meltadex.subscriptions.SubscriptionNotFound
import com.meltadex.subscriptions.SubscriptionOnHold
import com.meltadex.subscriptions.SubscriptionRelatedToAnotherUser
import ag.Analytics
import config.FeatureFlags
import config.SavingsDisplay
import com.meltadex.android.R as CoreR
import dialogs.Dialogs
import events.ScreenOpened
import extensions.applyText
import app.util2.hide
import extensions.observe
import app.util2.show
import mappers.toPlanContent
import mappers.toPlanContentOrNull
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.route2.WebViewRoute as UrlRoute
import spans.DrawableSpan
import subscriptionplans.R
import plans.PlansState as Products
import supportdialog.SubscriptionErrorDialog
import subscriptionplans.SupportDialogHost
import java.util.Locale

class UpgradeActivity :
    ViewModelActivity<UpgradeViewModel>(R.layout.activity_upgrade),
    SupportDialogHost,
    Dialogs.DialogResultListener {

    override val viewModel: UpgradeViewModel by viewModel()

    /**
     * Plans received from the view model. findPlanView maps each one to a view by its position
     * flag, and the purchase button compares the user's choice against the plan PlanSelector finds
     * in this list.
     */
    private val plans: MutableList<SubscriptionPlan> = mutableListOf()

    /**
     * Content of the plan the user picked. Its weight, term, price and id drive the button, the
     * description, the savings text and the purchase call. It is null until a plan is tapped or a
     * default is chosen.
     */
    private var selectedPlan: PlanContent? = null

    /**
     * Controls the badges, the button text, the terms label and whether savings text appears.
     */
    private var yearly: Boolean = false

    /**
     * Read once on first use. It is false when the screen was started without the extra.
     */
    private val fromExtra: Boolean by lazy { intent.getBooleanExtra(IS_FROM_EXTRA, false) }

    /**
     * The flags are checked in order, so a plan flagged both primary and secondary maps to the
     * primary view. A plan with none of the three flags throws IllegalArgumentException.
     */
    private fun findPlanView(plan: SubscriptionPlan) = when {
        plan.isPrimary -> findViewById<PaymentPlanView>(R.id.primary_plan)
        plan.isSecondary -> findViewById<PaymentPlanView>(R.id.secondary_plan)
        else -> if (plan.isTertiary) {
            findViewById<PaymentPlanView>(R.id.tertiary_plan)
        } else {
            throw IllegalArgumentException()
        }
    }

    private fun showMessageAndFinish() {
        showMessage(Text2.StringRes(R.string.purchase_completed))
        finish()
    }

    private fun observeViewModel() {
        with(viewModel) {
            observe(plansLiveData, ::initPaymentBlocks)
            // Stores the purchase message under PURCHASE_ID in the launching intent, so the caller
            // of launch receives it in its activity result.
            observe(result) {
                intent.putExtra(PURCHASE_ID, it)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            observe(purchaseStatusLiveData) {
                showMessageAndFinish()
            }
        }
    }

    private fun initPaymentBlocks(state: Products) {
        val type = state.type
        // This is set first because updateBadges and updatePurchaseButton both read it.
        yearly = when (type) {
            is ProductsType.Loaded -> type.isYearly
        }
        updateBadges()
        updatePurchaseButton()
        plans.addAll(state.plans)
        // If a selected plan is found, its view is confirmed. Otherwise a default twelve-month
        // plan is chosen.
        val plan = PlanSelector.findSelected(plans)
        if (plan == null) {
            selectDefaultPlan()
        } else {
            showPlanDetails(plan)
        }
    }

    /**
     * Savings text is refreshed only when the new content differs from the previous one by equals
     * and the offer is yearly.
     */
    private fun notifyPlanChanged(previous: PlanContent?, plan: PlanContent?) {
        if (previous != plan && yearly) showSavingsText(plan)
    }

    /**
     * Takes the first twelve-month non-primary plan and puts its content into the secondary view
     * as SELECTED. If no plan matches, or mapping returns null, selectedPlan is left unchanged.
     * The twelve-month views are then redrawn either way.
     */
    private fun selectDefaultPlan() {
        plans
            .firstOrNull { it.init() }
            ?.let {
                val planContent = it.toPlanContentOrNull(this)
                if (planContent != null) {
                    setSelectedPlan(planContent)
                    findViewById<PaymentPlanView>(R.id.secondary_plan)?.setPlanData(planContent)
                    findViewById<PaymentPlanView>(R.id.secondary_plan)?.setState(PaymentPlanView.SELECTED)
                }
            }
        updatePurchaseButton()
        updatePlanDescriptionDueToPeriod(12)
    }

    /**
     * For example, period 12 with isPrimary false matches, while a primary 12-month plan or any
     * 1-month plan does not.
     */
    private fun SubscriptionPlan.init(): Boolean = period == 12 && !isPrimary

    /**
     * Moves the period selector to the plan's period before confirming that plan's view.
     */
    private fun showPlanDetails(plan: SubscriptionPlan) {
        findViewById<PaymentPlanPeriodSelector>(R.id.period_selector)?.setPeriod(plan.period)
        val planView = findPlanView(plan)
        planView?.confirmSelection()
        noOp()
        updatePurchaseButton()
    }

    private fun setSelectedPlan(plan: PlanContent?) {
        notifyPlanChanged(selectedPlan, plan)
        selectedPlan = plan
    }

    /**
     * Rebuilds the content for every plan of this period and pushes it into its view. If that view
     * is SELECTED, the new content also becomes selectedPlan, so the price and term stay in step
     * after a period switch. Plans of other periods are not touched.
     */
    private fun updatePlanDescriptionDueToPeriod(period: Int) {
        plans.filter { it.period == period }.forEach { plan ->
            val planData = plan.toPlanContent(this, false)
            val planView = findPlanView(plan)
            planView?.setPlanData(planData)
            if (planView?.state == PaymentPlanView.SELECTED) {
                setSelectedPlan(planData)
                updatePurchaseButton()
            }
        }
    }

    /**
     * Does nothing when the position is NONE or no plan is given. Otherwise the chosen TextView
     * must exist in the layout, or the non-null assertion throws.
     */
    private fun showSavingsText(selectedPlan: PlanContent?) {
        val displaySavings = SavingsDisplay.position
        if (displaySavings != SavingsDisplay.Position.NONE && selectedPlan != null) {
            // Example: amount 4 with term 12 gives 48, which is shown as the currency string
            // joined directly to 48, followed by the year period. Any term other than 12 uses the
            // month string.
            val annualPrice = (selectedPlan.price.amount * selectedPlan.term)
            val period = getString(
                if (selectedPlan.term == 12) R.string.period_year else R.string.period_month
            )
            val formattedCurrency = selectedPlan.price.currency + annualPrice
            val annualCostString = getString(R.string.annual_cost, formattedCurrency, period)
            val targetView = when (displaySavings) {
                SavingsDisplay.Position.ABOVE -> findViewById<TextView>(R.id.savings_above)!!
                else -> findViewById<TextView>(R.id.savings_below)!!
            }
            targetView.show()
            targetView.text = annualCostString
        }
    }

    /**
     * The button is enabled only when the chosen weight is strictly greater than the weight of the
     * plan PlanSelector finds. A missing value counts as -1. Example: 3 against 2 enables it,
     * while equal weights, or no choice against no found plan (-1 > -1), leave it disabled.
     */
    private fun updatePurchaseButton() {
        val billingPlansWeight = selectedPlan?.weight ?: -1
        val oldBillingPlans = PlanSelector.findSelected(plans)
        val oldBillingPlansWeight = oldBillingPlans?.weight ?: -1
        val title =
            getString(selectedPlan?.title ?: CoreR.string.placeholder)

        findViewById<Button>(R.id.purchase_button)!!.isEnabled = (billingPlansWeight > oldBillingPlansWeight)
        findViewById<Button>(R.id.purchase_button)!!.text =
            getString(if (yearly) R.string.purchase_yearly else R.string.purchase)
        updatePlanDescription()
    }

    /**
     * A term of 12 reads as billed yearly. Any other term, or no selection, reads as billed
     * monthly. With no selection, the currency and amount passed to the format are null.
     */
    private fun updatePlanDescription() {
        val plan =
            if (selectedPlan?.term == 12) getString(R.string.billed_yearly) else getString(R.string.billed_monthly)

        val period = plan.capitalize(Locale.getDefault())
        val title = if (yearly) {
            R.string.plan_description_yearly
        } else {
            R.string.plan_description_regular
        }
        val description = getString(title, selectedPlan?.price?.currency, selectedPlan?.price?.amount, period)
        findViewById<TextView>(R.id.description)?.applyText(description)
        findViewById<TextView>(R.id.description)?.show()
    }

    /**
     * Rebuilds the terms label and shows it. The info label is always hidden, the yearly badge
     * appears only when yearly, and the monthly label and hint appear only when not yearly.
     */
    private fun updateBadges() {
        updateTermsPrivacyLabels()

        findViewById<TextView>(R.id.yearly_badge)!!.visibility = if (yearly) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.terms_privacy_label)?.show()
        findViewById<TextView>(R.id.info_label)!!.hide()

        findViewById<TextView>(R.id.monthly_label)!!.visibility = if (!yearly) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.monthly_hint)!!.visibility = if (!yearly) View.VISIBLE else View.GONE
    }

    /**
     * Formats the highlight text into the terms text, then covers the first occurrence of the
     * highlight with a DrawableSpan of the badge icon.
     */
    private fun updateTermsPrivacyLabels() {
        val stringRes = if (yearly) {
            R.string.terms_highlight_yearly
        } else {
            R.string.terms_highlight
        }
        val textRes = if (yearly) {
            R.string.terms_text_yearly
        } else {
            R.string.terms_text
        }
        val text = getString(stringRes)
        val spannable = getString(textRes, text)
        val start = spannable.indexOf(text)

        val icon = ContextCompat.getDrawable(this, R.drawable.ic_badge)
        val image = SpannableString(spannable)

        image.setSpan(
            DrawableSpan(icon),
            start,
            start + text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        findViewById<TextView>(R.id.terms_privacy_label)?.setText(image, TextView.BufferType.SPANNABLE)
    }

    private fun noOp() = Unit

    /**
     * Only the contact support tag closes the screen; any other tag is ignored.
     */
    override fun onDialogResult(tag: String) {
        when (tag) {
            "CONTACT_SUPPORT_DIALOG_ID" -> finish()
        }
    }

    /**
     * Back is tracked after normal handling, and only when the screen was launched with the extra
     * set.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (fromExtra) Analytics.trackBackPressed()
    }

    /**
     * Observers are attached first, then the listeners. Selecting any plan view collapses the
     * others, updates selectedPlan and refreshes the button.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModel()
        // A period change redraws only the plans of that period.
        findViewById<PaymentPlanPeriodSelector>(R.id.period_selector)?.onPeriodChanged = {
            updatePlanDescriptionDueToPeriod(it)
        }
        findViewById<PaymentPlanView>(R.id.secondary_plan)?.onProductSelected = {
            findViewById<PaymentPlanView>(R.id.primary_plan)?.collapse()
            if (!FeatureFlags.isEnabled()) findViewById<PaymentPlanView>(R.id.tertiary_plan)?.collapse()
            setSelectedPlan(it)
            updatePurchaseButton()
        }
        findViewById<PaymentPlanView>(R.id.primary_plan)?.onProductSelected = {
            findViewById<PaymentPlanView>(R.id.secondary_plan)?.collapse()
            if (!FeatureFlags.isEnabled()) findViewById<PaymentPlanView>(R.id.tertiary_plan)?.collapse()
            setSelectedPlan(it)
            updatePurchaseButton()
        }
        // The tertiary view is shown and wired only while the feature flag is disabled. The other
        // listeners collapse it under the same condition.
        if (!FeatureFlags.isEnabled()) {
            findViewById<PaymentPlanView>(R.id.tertiary_plan)!!.show()
            findViewById<PaymentPlanView>(R.id.tertiary_plan)?.onProductSelected = {
                findViewById<PaymentPlanView>(R.id.secondary_plan)?.collapse()
                findViewById<PaymentPlanView>(R.id.primary_plan)?.collapse()
                setSelectedPlan(it)
                updatePurchaseButton()
            }
        }
        // Nothing is bought while no plan is selected, but the click is still tracked when
        // fromExtra is set.
        findViewById<Button>(R.id.purchase_button)?.setOnClickListener {
            val purchasePlanId = selectedPlan?.id
            if (purchasePlanId != null) viewModel.purchase(this, purchasePlanId)
            if (fromExtra) Analytics.trackPurchaseClick()
        }
        findViewById<TextView>(R.id.privacy_policy)?.setOnClickListener {
            routeTo(UrlRoute(getString(R.string.privacy_policy_title), "https://www.vendor.example/privacy_policy"))
        }
        findViewById<TextView>(R.id.terms_of_use)?.setOnClickListener {
            routeTo(UrlRoute(getString(R.string.terms_title), "https://www.vendor.example/terms"))
        }
        // Published on every onCreate, so again when the activity is recreated.
        viewModel.publishEvent(ScreenOpened())
    }

    /**
     * The another-user and not-found errors show the generic error dialog. On-hold opens the
     * support dialog with its sku and package name. Every other error goes to the base handling.
     */
    override fun handleException(exception: ErrorWrapper) = when (val error = exception.cause) {
        is SubscriptionRelatedToAnotherUser,
        is SubscriptionNotFound -> {
            SubscriptionErrorDialog().show(supportFragmentManager, "")
        }
        is SubscriptionOnHold -> {
            showSupportDialog(supportFragmentManager, this, error.sku, error.packageName)
        }
        else -> super.handleException(exception)
    }

    companion object {
        private const val PURCHASE_ID = "gegnfnbo7"
        private const val IS_FROM_EXTRA = "vnfebnvl"

        /**
         * Both launchers use the same request code, so a caller checks one code whichever launcher
         * it uses.
         */
        fun launch(activity: Activity, isFromExtra: Boolean = false) {
            activity.startActivityForResult(
                Intent(activity, UpgradeActivity::class.java).putExtra(IS_FROM_EXTRA, isFromExtra),
                7512
            )
        }

        /**
         * Starting the activity from the fragment delivers the result to the fragment's own
         * onActivityResult.
         */
        fun launchFromFragment(fragment: Fragment, isFromExtra: Boolean = false) {
            fragment.startActivityForResult(
                Intent(fragment.activity, UpgradeActivity::class.java).putExtra(IS_FROM_EXTRA, isFromExtra),
                7512
            )
        }
    }
}
