package di.module

import com.meltadex.android.R

/**
 * Colours of the plan tabs' labels.
 */
object PlanColorRes {
    @JvmField val businessColorRes = R.color.plans_tab_business
    @JvmField val premiumColorRes = R.color.plans_tab_premium
    @JvmField val defaultColorRes = R.color.plans_tab_default
}
