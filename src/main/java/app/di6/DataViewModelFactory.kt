package app.di6

import app.account.AccountInfoViewModel
import androidx.lifecycle.ViewModel
import app.network.api.MeltaDexApiService
import billing.BillingRepository
import app.biometric.BiometricAuth
import emailchange.EmailChangeInteractor
import kotlin.jvm.functions.Function2
import app.prefs.AppPreferences
import rateus.state.RateUsVisibility
import app.analytics3.SubscriptionTracker
import app.session2.UserRepository

/**
 * Declared to return the general ViewModel type rather than AccountInfoViewModel, so callers see
 * only the base type.
 */
class DataViewModelFactory : Function2<zi0.a_2, wi0.a_2, ViewModel> {
  override fun invoke(p1: zi0.a_2, p2: wi0.a_2): ViewModel {
    // All eight dependencies come from p1 by class; p2 is ignored, so no runtime arguments are
    // expected here.
    return AccountInfoViewModel(
      appPreferences = p1.e(AppPreferences::class, null, null),
      emailChangeInteractor = p1.e(EmailChangeInteractor::class, null, null),
      biometricAuth = p1.e(BiometricAuth::class, null, null),
      userRepository = p1.e(UserRepository::class, null, null),
      billingRepository = p1.e(BillingRepository::class, null, null),
      rateUsVisibility = p1.e(RateUsVisibility::class, null, null),
      meltaDexApi = p1.e(MeltaDexApiService::class, null, null),
      subscriptionTracker = p1.e(SubscriptionTracker::class, null, null),
    )
  }
}
