package di.module

import com.meltadex.android.R

/**
 * String resources of the paywall's price, discount and plan-status texts.
 */
object StringIds {
    @JvmField val perMonthSuffix = R.string.paywall_per_month_suffix
    @JvmField val perYearSuffix = R.string.paywall_per_year_suffix
    @JvmField val savePrefix = R.string.paywall_save_prefix
    @JvmField val priceIntro = R.string.paywall_price_intro
    @JvmField val trialIntro = R.string.paywall_trial_intro
    @JvmField val monthlyPriceIntro = R.string.paywall_monthly_price_intro
    @JvmField val businessStatus = R.string.paywall_status_business
    @JvmField val businessPremiumStatus = R.string.paywall_status_business_premium
    @JvmField val defaultStatus = R.string.paywall_status_default
}
