package app.billing2

import com.meltadex.android.R

/** String resources for plan names and billing periods. */
object BillingRes {
    val planPremiumShort: Int = R.string.subscriptions_premium_name_short
    val planPremium: Int = R.string.subscriptions_premium_name
    val planBusiness: Int = R.string.subscriptions_business_name
    val planEnterprise: Int = R.string.subscriptions_enterprise_name
    val periodMonthly: Int = R.string.billing_period_monthly
    val periodAnnually: Int = R.string.billing_period_annually
}
