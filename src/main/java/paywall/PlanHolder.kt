/*
 * Lets any UI item expose its underlying plan details to the shared paywall logic.
 */
package paywall

import billing.plans.PlanDetails

interface PlanHolder {
    val plan: PlanDetails
}
