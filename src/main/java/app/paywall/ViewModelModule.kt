/*
 * Registers PaywallViewModel with Koin. Each dependency is resolved with get() when the ViewModel
 * is created, and Koin throws if no definition exists for that type.
 */
package app.paywall

import app.analytics3.SubscriptionTracker
import app.plans.FeatureToggle
import purchases.BillingRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object ViewModelModule {
    val module: Module = module {
        // The viewModel definition ties each instance to the requesting ViewModel scope, so it
        // survives configuration changes.
        viewModel {
            val repository: BillingRepository = get()
            val tracker: SubscriptionTracker = get()
            val featureToggle: FeatureToggle = get()
            PaywallViewModel(repository, tracker, featureToggle)
        }
    }
}
