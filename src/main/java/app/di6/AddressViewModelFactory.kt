/*
 * Koin factory that builds a new AddressViewModel on each call, taking its repository from the
 * calling scope and ignoring the parameters holder.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.address.AddressViewModel
import app.network.api.MeltaDexApiService
import kotlin.jvm.functions.Function2

internal object AddressViewModelFactory : Function2<Scope, ParametersHolder, AddressViewModel> {
  override fun invoke(p1: Scope, p2: ParametersHolder): AddressViewModel {
    return AddressViewModel(repository = p1.get(MeltaDexApiService::class, null, null))
  }
}
