package di.module

import planlabel.DueLabelBuilder
import app.options.DefaultOptionProvider
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import paywall.PriceFormatter
import paywall.SubscriptionInfoFactory
import paywall.TrialAwareDiscountFormatter
import app.plans.tabs.TabDataMapper
import app.plans.tabs.PlanTabMapper
import app.plans.tabs.PlanTabsViewModel
import app.plans.tabs.PlanTabPresenter
import app.templates2.NegatedFlagCondition
import tracker.AnalyticsTracker

val emailDiModule = module {
    viewModelOf(::PlanTabsViewModel)

    factoryOf(::TabDataMapper)

    factoryOf(::PlanTabMapper)

    // Factory bindings build a new instance on every injection; none of these are shared
    // singletons.
    factory {
        PriceFormatter()
    }

    factory {
        TrialAwareDiscountFormatter(get())
    }

    factoryOf(::DefaultOptionProvider)

    // PlanTabPresenter takes six constructor dependencies resolved by type, so each must have a binding
    // in a loaded module.
    factory {
        PlanTabPresenter(get(), get(), get(), get(), get(), get())
    }

    factoryOf(::DueLabelBuilder)

    factory {
        SubscriptionInfoFactory()
    }

    // BaseSubscriptionViewModel reads the trial flag that analytics reports through AnalyticsTracker.
    factory<AnalyticsTracker> { NegatedFlagCondition() }
}
