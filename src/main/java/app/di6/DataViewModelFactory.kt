/*
 * Koin factory that builds an AccountInfoViewModel from eight dependencies, each resolved by type
 * from the calling scope, and returns it typed as the ViewModel base class.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.account.AccountInfoViewModel
import androidx.lifecycle.ViewModel
import app.network.api.MeltaDexApiService
import purchases.BillingRepository
import app.biometric.BiometricAuth
import emailchange.EmailChangeInteractor
import kotlin.jvm.functions.Function2
import app.prefs.AppPreferences
import rateus.state.RateUsVisibility
import app.analytics3.SubscriptionTracker
import app.session2.UserRepository

/**
 * This is a class rather than an object, so each place that registers it needs its own instance,
 * and its ParametersHolder argument is never read.
 */
class DataViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
  override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
    // Each get passes no qualifier and no parameters, so it resolves the default definition of
    // that type. If any type has no definition, Koin throws and the view model is never built.
    return AccountInfoViewModel(
      appPreferences = p1.get(AppPreferences::class, null, null),
      emailChangeInteractor = p1.get(EmailChangeInteractor::class, null, null),
      emailStore = p1.get(BiometricAuth::class, null, null),
      userService = p1.get(UserRepository::class, null, null),
      billingStore = p1.get(BillingRepository::class, null, null),
      biometricManager = p1.get(RateUsVisibility::class, null, null),
      apiService = p1.get(MeltaDexApiService::class, null, null),
      analytics = p1.get(SubscriptionTracker::class, null, null),
    )
  }
}
