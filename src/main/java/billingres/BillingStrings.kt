package billingres

import com.meltadex.android.R

/**
 * String resources of the plans screen's purchase button.
 */
object BillingStrings {
    @JvmField val annual_suffix = R.string.plans_button_annual_suffix
    @JvmField val default_suffix = R.string.plans_button_monthly_suffix
    @JvmField val current_plan = R.string.plans_button_start_trial
    @JvmField val price_with_suffix = R.string.plans_button_price_with_suffix
}
