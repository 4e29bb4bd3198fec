/*
 * Koin factory creating a FeedbackViewModel from four dependencies resolved from the scope and
 * returning it as a ViewModel; it reads no runtime parameters.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import androidx.lifecycle.ViewModel
import app.network.api.MeltaDexApiService
import kotlin.jvm.functions.Function2
import app.rate.FeedbackViewModel
import app.rate.RateEventDispatcher
import app.settings2.ServerUrlsFactory
import app.session2.UserRepository

class ItemViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
  override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
    // Each dependency is looked up by type with no qualifier, so only the default registration of
    // each type is ever used.
    return FeedbackViewModel(
      meltaDexApiService = p1.get(MeltaDexApiService::class, null, null),
      schedulers = p1.get(UserRepository::class, null, null),
      analytics = p1.get(RateEventDispatcher::class, null, null),
      serverUrlsFactory = p1.get(ServerUrlsFactory::class, null, null),
    )
  }
}
