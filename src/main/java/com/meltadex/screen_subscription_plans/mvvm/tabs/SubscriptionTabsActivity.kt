/*
 * Shows subscription plans as tabs above a base plans screen. The companion launches it for a
 * result with a destination extra, and onCreate asks the view model to load tabs from the
 * inherited opening args. Each rendered state rebuilds the tab strip and rebinds the feature list.
 * Tab taps go back to the view model by product id. Because bindTabs reads the lateinit tabGroup,
 * createExtraHeader must run before any renderState, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.meltadex.screen_subscription_plans.mvvm.tabs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.meltadex.screen_subscription_plans.R
import com.meltadex.screen_subscription_plans.views.FeatureListView
import org.koin.androidx.viewmodel.ext.android.viewModel
import paywall.ScreenState as PaywallState
import app.plans.tabs.TabUiItem as DeepLinkState
import app.plans.tabs.PlanTabsViewModel as DoneActionResponse
import app.route2.BackRoute
import app.route2.Destination
import app.subscriptionplans.BaseSubscriptionPlansActivity
import app.tabs.PlanTabsView

class SubscriptionTabsActivity :
    BaseSubscriptionPlansActivity<DeepLinkState, DoneActionResponse>() {
    companion object {

        /**
         * Both launchers use the same extra key and request code 7512, so the result arrives with
         * that code at the activity or, here, the fragment.
         */
        fun start(activity: Activity, destination: Destination) {
            val intent = Intent(activity, SubscriptionTabsActivity::class.java)
            intent.putExtra("vnfebnvl", destination)
            activity.startActivityForResult(intent, 7512)
        }

        fun startFromFragment(fragment: Fragment, destination: Destination) {
            val intent = Intent(fragment.activity, SubscriptionTabsActivity::class.java)
            intent.putExtra("vnfebnvl", destination)
            fragment.startActivityForResult(intent, 7512)
        }
    }

    /**
     * Koin resolves this view model lazily, on first access.
     */
    override val viewModel: DoneActionResponse by viewModel()

    private lateinit var tabGroup: PlanTabsView

    override fun inflateContent(root: ViewGroup): View {
        return layoutInflater.inflate(R.layout.subscription_tabs_content, root, false)
    }

    /**
     * Assigns tabGroup, which bindTabs later needs, and forwards each selected tab's product id
     * value to selectPlanById.
     */
    override fun createExtraHeader(): View {
        tabGroup = PlanTabsView(this)
        tabGroup.setOnTabSelectedListener {
            viewModel.selectPlanById(this, it.productId.value)
        }

        return tabGroup
    }

    override fun renderState(state: PaywallState<DeepLinkState>) {
        super.renderState(state)

        bindTabs(state)
        setupFeatureList(state)
    }

    /**
     * The expand callback is reassigned on every render; if the layout has no feature_list view,
     * both this and bindFeatures silently do nothing.
     */
    private fun setupFeatureList(state: PaywallState<DeepLinkState>) {
        viewBinding.root.findViewById<FeatureListView>(R.id.feature_list)?.apply {
            onFeaturesExpanded = {
                viewModel.trackExit()
            }
        }

        bindFeatures(state)
    }

    private fun bindFeatures(state: PaywallState<DeepLinkState>) {
        val features = state.currentPlan.features
        val viewData =
            FeatureListView.Data(
                appFeatures = features.appFeatures,
                webFeatures = features.webFeatures,
                appFeatureTitle = features.appFeatureTitle,
                webFeatureTitle = features.webFeatureTitle
            )
        viewBinding.root.findViewById<FeatureListView>(R.id.feature_list)?.apply {
            bind(viewData, fromFirstAnimation = false)
        }
    }

    /**
     * The active index is the current plan's tabData position in the rebuilt list, e.g. three
     * plans with the current one second gives setActiveTab(1). If the current plan is not among
     * them, indexOf passes -1.
     */
    private fun bindTabs(state: PaywallState<DeepLinkState>) {
        val tabs = state.plansForPeriod.map { deepLink -> deepLink.tabData }

        tabGroup.setTabs(tabs)
        tabGroup.setActiveTab(tabs.indexOf(state.currentPlan.tabData))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.subscription_plans_title)

        // Loading is started once per onCreate, so a recreated activity asks the view model again.
        viewModel.loadTabs(this, openingArgs)
        viewModel.trackRestoreTapped()

        // Tracks the event before routing back, so the tracking call happens even though the
        // screen is leaving.
        addBackPressCallback {
            viewModel.trackSubscribeTapped()
            routeTo(BackRoute(0))
        }
    }

    /**
     * Both getters build a new UnderlinedTitle and reread the string resource on every access.
     */
    override val primaryLinkText: UnderlinedTitle
        get() = UnderlinedTitle(getString(R.string.subscription_primary_link), 0, 0)
    override val secondaryLinkText: UnderlinedTitle
        get() = UnderlinedTitle(getString(R.string.subscription_secondary_link), 8, 17)

    /**
     * After the base scroll, the feature list is also collapsed.
     */
    override fun scrollToTop() {
        super.scrollToTop()

        viewBinding.root.findViewById<FeatureListView>(R.id.feature_list)?.apply {
            setExpanded(false)
        }
    }
}
