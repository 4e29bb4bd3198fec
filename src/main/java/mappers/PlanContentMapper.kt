package mappers

import android.content.Context
import app.plans.tabs.PlanTabMapper
import billing.SubscriptionPlan
import com.meltadex.screen_subscription_plans.views.PaymentPlanView
import pricing.PlanPrice

/**
 * The plan's card content: its name, store price, period and rank, and the plan tabs' feature lists.
 */
fun SubscriptionPlan.toPlanContent(context: Context, isBestValue: Boolean): PaymentPlanView.Content {
    val features = PlanTabMapper().buildFeatures(context, details)
    return PaymentPlanView.Content(
        id = id,
        title = details.getNameResId(shortForm = false),
        featuresTitle = null,
        price = PlanPrice(details.productPriceFormatted, details.totalPrice.toFloat(), details.currencySymbol),
        term = period,
        weight = weight,
        featuresList = features.appFeatures,
        featuresWebList = features.webFeatures,
        isBestValue = isBestValue,
        isPurchased = details.isPurchasedPlan(),
    )
}

/** Null for a plan that has no card (no name or feature list for its tier). */
fun SubscriptionPlan.toPlanContentOrNull(context: Context): PaymentPlanView.Content? =
    runCatching { toPlanContent(context, false) }.getOrNull()
