package app.di6

import androidx.lifecycle.ViewModel
import app.network.api.MeltaDexApiService
import kotlin.jvm.functions.Function2
import app.rate.FeedbackViewModel
import app.rate.RateEventDispatcher
import app.settings2.ServerUrlsFactory
import app.session2.UserRepository

/**
 * Builds the feedback view model from four resolved dependencies; p2 is unused.
 */
class ItemViewModelFactory : Function2<zi0.a_2, wi0.a_2, ViewModel> {
  override fun invoke(p1: zi0.a_2, p2: wi0.a_2): ViewModel {
    // The result is exposed as the general ViewModel type.
    return FeedbackViewModel(
      meltaDexApi = p1.e(MeltaDexApiService::class, null, null),
      userRepository = p1.e(UserRepository::class, null, null),
      rateEventDispatcher = p1.e(RateEventDispatcher::class, null, null),
      serverUrlsFactory = p1.e(ServerUrlsFactory::class, null, null),
    )
  }
}
