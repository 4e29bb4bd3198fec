/*
 * Resolves a plan's display title and status label from string resources.
 */
package paywall

import android.content.Context
import billing.plans.PlanDetails
import di.module.StringIds

fun PlanDetails.getTitle(context: Context): String {
    return context.getString(getNameResId())
}

fun PlanDetails.getStatusLabel(context: Context): String {
    return context.getString(
        when {
            // Business is tested first, so a plan that passes both checks gets the business label.
            isBusiness() -> StringIds.businessStatus
            isBusinessPremium() -> StringIds.businessPremiumStatus
            else -> StringIds.defaultStatus
        }
    )
}
