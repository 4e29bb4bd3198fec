package payments

import analytics3.EventTrackerFactory
import app.analytics3.SubscriptionAnalytics
import app.analytics3.SubscriptionEvents
import app.analytics3.SubscriptionTracker
import app.billing2.BillingHelper
import app.di11.appModule as billingModule
import app.di6.PlansProviderFactory
import app.di6.QualifiedStringFactory
import app.di6.SessionBoundFactory
import app.paywall.ViewModelModule as PaywallModule
import app.plans.FeatureToggle
import app.plans.PlansProvider
import app.templates2.NegatedFlagCondition
import com.meltadex.app.screen_payment.PaymentViewModel
import com.stripe.android.Stripe
import di.module.emailDiModule as planTabsModule
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import promo.SpanishPromoRepository
import purchases.PlanPurchaseInfo
import purchases.UserPlanPurchaseInfo

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val paymentsModule: Module = module {
    includes(billingModule, PaywallModule.module, planTabsModule)
    single<PlansProvider> { PlansProviderFactory.instance.invoke(this, it) }
    single<SpanishPromoRepository> { SessionBoundFactory().invoke(this, it) }
    viewModel<PaymentViewModel> { QualifiedStringFactory.invoke(this, it) }
    single<SubscriptionTracker> { SubscriptionTracker(get()) }
    single<SubscriptionEvents> { get<EventTrackerFactory>().createProxy(SubscriptionEvents::class.java) }
    factory<Stripe> { Stripe(androidContext(), it.get<String>()) }
    factory<BillingHelper> { BillingHelper(androidContext(), get(), get()) }
    single<SubscriptionAnalytics> { SubscriptionAnalytics(get(), get()) }
    factory<PlanPurchaseInfo> { UserPlanPurchaseInfo(get()) }
    factory<FeatureToggle> { NegatedFlagCondition() }
}
