/*
 * Builds the header data for one plan tab: product id, title, a status slogan tinted by plan type,
 * and a monthly price line. createTabData is the only public entry and delegates to
 * buildTabDetails, which calls the other helpers.
 */
package app.plans.tabs

import android.content.Context
import androidx.core.content.ContextCompat
import app.tabs.PlanTabData
import billing.plans.PlanDetails
import di.module.PlanColorRes
import di.module.PlanStringRes
import paywall.getStatusLabel
import paywall.getTitle

class TabDataMapper {
    fun createTabData(context: Context, plan: PlanDetails): PlanTabData = buildTabDetails(plan, context)

    private fun subtitle(plan: PlanDetails, context: Context): String {
        // Symbol and price are joined as text, so "$" and "9.99" give "$9.99", which the format
        // resource then wraps.
        val planSubtitle = plan.currencySymbol + plan.pricePerMonth
        val format = context.getString(PlanStringRes.subtitleFormatRes, planSubtitle)
        return format
    }

    private fun buildHeader(plan: PlanDetails, context: Context): PlanTabData.Slogan {
        return PlanTabData.Slogan(
            plan.getStatusLabel(context),
            color = tabColor(plan, context),
        )
    }

    private fun tabColor(plan: PlanDetails, context: Context): Int {
        // isBusiness is checked first, and a plan that matches neither check falls back to the
        // default color resource.
        val colorRes: Int = when {
            plan.isBusiness() -> PlanColorRes.businessColorRes
            plan.isBusinessPremium() -> PlanColorRes.premiumColorRes
            else -> PlanColorRes.defaultColorRes
        }

        // Resolves the color resource id to a color int through the given context.
        return ContextCompat.getColor(context, colorRes)
    }

    private fun buildTabDetails(plan: PlanDetails, context: Context): PlanTabData = PlanTabData(
        productId = plan.productId,
        title = plan.getTitle(context),
        slogan = buildHeader(plan, context),
        value = subtitle(plan, context)
    )
}
