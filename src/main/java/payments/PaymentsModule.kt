package payments

import analytics3.EventTrackerFactory
import app.analytics3.SubscriptionEvents
import app.analytics3.SubscriptionTracker
import app.billing2.CompletableProvider
import app.billing2.NoStorePurchasesRestore
import app.di6.PlansProviderFactory
import app.di6.QualifiedStringFactory
import app.di6.SessionBoundFactory
import app.paywall.ViewModelModule as PaywallModule
import app.plans.PlansProvider
import com.meltadex.app.screen_payment.PaymentViewModel
import di.module.emailDiModule as planTabsModule
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import promo.SpanishPromoRepository

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val paymentsModule: Module = module {
    includes(PaywallModule.module, planTabsModule)
    single<PlansProvider> { PlansProviderFactory.instance.invoke(this, it) }
    single<SpanishPromoRepository> { SessionBoundFactory().invoke(this, it) }
    viewModel<PaymentViewModel> { QualifiedStringFactory.invoke(this, it) }
    single<SubscriptionTracker> { SubscriptionTracker(get()) }
    single<SubscriptionEvents> { get<EventTrackerFactory>().createProxy(SubscriptionEvents::class.java) }
    single<CompletableProvider> { NoStorePurchasesRestore() }
}
