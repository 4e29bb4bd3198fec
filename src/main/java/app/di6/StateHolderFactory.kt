package app.di6

import app.accountedit.AccountDataViewModel
import androidx.lifecycle.ViewModel
import app.network.api.MeltaDexApiService
import kotlin.jvm.functions.Function2
import app.document.state.SignRepository
import app.session2.UserRepository

/**
 * Builds the account data view model from three resolved dependencies; p2 is unused.
 */
class StateHolderFactory : Function2<zi0.a_2, wi0.a_2, ViewModel> {
  override fun invoke(p1: zi0.a_2, p2: wi0.a_2): ViewModel {
    // The result is typed as the general ViewModel.
    return AccountDataViewModel(
      signRepository = p1.e(SignRepository::class, null, null),
      meltaDexApi = p1.e(MeltaDexApiService::class, null, null),
      userRepository = p1.e(UserRepository::class, null, null),
    )
  }
}
