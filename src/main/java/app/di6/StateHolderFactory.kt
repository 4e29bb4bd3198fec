/*
 * Koin factory creating an AccountDataViewModel from the sign repository, the API service and the
 * user repository, all resolved from the calling scope and returned as a plain ViewModel.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.accountedit.AccountDataViewModel
import androidx.lifecycle.ViewModel
import app.network.api.MeltaDexApiService
import kotlin.jvm.functions.Function2
import app.document.state.SignRepository
import app.session2.UserRepository

class StateHolderFactory : Function2<Scope, ParametersHolder, ViewModel> {
  override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
    // No runtime parameters are read; every input comes from the scope.
    return AccountDataViewModel(
      signRepository = p1.get(SignRepository::class, null, null),
      meltaDexApiService = p1.get(MeltaDexApiService::class, null, null),
      userStore = p1.get(UserRepository::class, null, null),
    )
  }
}
