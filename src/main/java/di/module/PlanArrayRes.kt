package di.module

import com.meltadex.android.R

/**
 * String arrays of the plans' feature lists, in the app and on the web.
 */
object PlanArrayRes {
    @JvmField val businessFeaturesRes = R.array.plans_business_app_features
    @JvmField val premiumFeaturesRes = R.array.plans_premium_app_features
    @JvmField val businessDescriptionRes = R.array.plans_business_web_features
    @JvmField val premiumDescriptionRes = R.array.plans_premium_web_features
}
