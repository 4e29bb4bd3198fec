package app.di11

import app.billing2.BillingManager
import app.billing2.CompletableProvider
import app.billing2.SubscriptionValidator
import purchases.BillingRepository
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * Application modules.
 */
val appModule: Module = module {
    // Factory scope creates a new instance on every injection.
    factoryOf(::BillingManager)

    // Each lookup of BillingRepository or CompletableProvider gets a new BillingManager.
    factoryOf(::BillingManager) binds arrayOf(BillingRepository::class, CompletableProvider::class)

    factoryOf(::SubscriptionValidator)
}
