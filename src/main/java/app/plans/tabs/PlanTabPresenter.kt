/*
 * Turns each billing plan into a tab item that pairs the plan with its tab header data and its
 * feature texts. The first four constructor arguments pass straight to the shared paywall
 * presenter, and the two mappers are used only here.
 */
package app.plans.tabs

import android.content.Context
import planlabel.DueLabelBuilder
import app.options.DefaultOptionProvider
import billing.plans.PlanDetails
import paywall.AbstractPaywallPresenter
import paywall.SubscriptionInfoFactory
import paywall.TrialAwareDiscountFormatter

class PlanTabPresenter(
    labelFormatter: DueLabelBuilder,
    discountFormatter: TrialAwareDiscountFormatter,
    subscriptionInfoFactory: SubscriptionInfoFactory,
    stringResolver: DefaultOptionProvider,
    private val planMapper: PlanTabMapper,
    private val tabMapper: TabDataMapper
) : AbstractPaywallPresenter<TabUiItem>(
    labelFormatter,
    discountFormatter,
    subscriptionInfoFactory,
    stringResolver
) {

    override fun createPlans(context: Context, plans: List<PlanDetails>): List<TabUiItem> {
        // The output keeps the input order with one item per plan, and an empty list gives an
        // empty list.
        return plans.map { plan ->
            TabUiItem(
                plan = plan,
                tabData = tabMapper.createTabData(context, plan),
                features = planMapper.buildFeatures(context, plan)
            )
        }
    }
}
