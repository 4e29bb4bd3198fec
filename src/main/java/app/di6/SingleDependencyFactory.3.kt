package app.di6

import app.address.AddressViewModel
import app.network.api.MeltaDexApiService
import kotlin.jvm.functions.Function2

/**
 * The address view model depends only on the API service; p2 is not read.
 */
internal object SingleDependencyFactory : Function2<zi0.a_2, wi0.a_2, AddressViewModel> {
  override fun invoke(p1: zi0.a_2, p2: wi0.a_2): AddressViewModel {
    return AddressViewModel(api = p1.e(MeltaDexApiService::class, null, null))
  }
}
