package di.module

import com.meltadex.android.R

/**
 * String resources of the plan tabs and their feature lists.
 */
object PlanStringRes {
    @JvmField val premiumLabelRes = R.string.plans_features_premium_label
    @JvmField val enterpriseLabelRes = R.string.plans_features_enterprise_label
    @JvmField val businessActionRes = R.string.plans_features_business_web_title
    @JvmField val defaultActionRes = R.string.plans_features_default_web_title
    @JvmField val subtitleFormatRes = R.string.plans_tab_price_per_month
}
