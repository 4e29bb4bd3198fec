/*
 * Describes one store subscription plan and derives its tier, annual status, sort order and
 * display resources from its product id and its period in months. Tier checks look the id up in
 * PlanCatalog, and rank adds a tier weight to the period so tier decides order before term.
 */
package billing.plans

import android.content.res.Resources
import app.billing2.BillingRes

data class PlanDetails(
    val productId: ProductId,
    val productPriceFormatted: String,
    val pricePerMonth: Int,
    val currencyCode: String,
    val period: Int,
    val currencySymbol: String,
    val totalPrice: Int,
    val title: String,
    val isPurchased: Boolean = false
) : Comparable<PlanDetails> {

    /**
     * Computed once on first read, since every input is a val.
     */
    private val rankLazy: Lazy<Int> = lazy { computeRank() }

    val rank: Int get() = rankLazy.value

    /**
     * Example: a premium annual plan ranks 50 + 12 = 62, an enterprise monthly plan 101, and an
     * unknown id on a monthly term just 1.
     */
    private fun computeRank(): Int = (
            when {
                isBusiness() -> 10
                isBusinessPremium() -> 50
                isEnterprise() -> 100
                else -> 0
            }
            ) + period

    /**
     * Sorting ascends by rank, so lower tiers and monthly terms come first.
     */
    override fun compareTo(other: PlanDetails): Int {
        return rank - other.rank
    }

    val isAnnual: Boolean get() {
        return period == 12
    }

    fun isBusiness(): Boolean {
        return PlanCatalog.businessProducts.contains(productId.value)
    }

    fun isAnnualStandard(): Boolean {
        return period == 12 && !isBusinessPremium()
    }

    fun isBusinessPremium(): Boolean {
        return PlanCatalog.premiumProducts.contains(productId.value)
    }

    fun isAnnualPremium(): Boolean {
        return period == 12 && isBusinessPremium()
    }

    fun isEnterprise(): Boolean {
        return PlanCatalog.enterpriseProducts.contains(productId.value)
    }

    fun isPurchasedPlan(): Boolean {
        return isPurchased
    }

    /**
     * Premium is checked first and is the only tier with a short and long name; an id in no tier
     * throws NotFoundException.
     */
    fun getNameResId(shortForm: Boolean = true): Int {
        return when {
            isBusinessPremium() -> if (shortForm) BillingRes.planPremiumShort else BillingRes.planPremium
            isBusiness() -> BillingRes.planBusiness
            isEnterprise() -> BillingRes.planEnterprise
            else -> throw Resources.NotFoundException()
        }
    }

    fun getBillingLabelRes(): Int {
        return when (period) {
            1 -> BillingRes.periodMonthly
            12 -> BillingRes.periodAnnually
            else -> throw Resources.NotFoundException()
        }
    }
}
