package app.plans.tabs

import app.tabs.PlanTabData
import billing.plans.PlanDetails
import paywall.PlanFeatures
import paywall.PlanHolder

/**
 * plan comes from PlanHolder so the shared paywall code can reach the plan behind each tab.
 */
data class TabUiItem(
    override val plan: PlanDetails,
    val tabData: PlanTabData,
    val features: PlanFeatures
) : PlanHolder
