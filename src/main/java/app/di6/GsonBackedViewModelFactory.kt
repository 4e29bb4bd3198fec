/*
 * Koin factory producing a SigningLinkViewModel, which gets its API service, local document
 * repository, Gson instance, consent service and signing-link use case from the calling scope.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import androidx.lifecycle.ViewModel
import app.network.api.MeltaDexApiService
import com.google.gson.Gson
import app.consent3.ConsentService
import app.folders3.DocumentRepository
import kotlin.jvm.functions.Function2
import app.signing.link.SigningLinkViewModel
import actions.usecases.DocGroupSigningLinkUseCase

class GsonBackedViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
  override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
    // Gson is fetched rather than created, so the view model uses whatever configuration its Koin
    // definition sets up.
    return SigningLinkViewModel(
      meltaDexApiService = p1.get(MeltaDexApiService::class, null, null),
      localDocumentStore = p1.get(DocumentRepository::class, null, null),
      gson = p1.get(Gson::class, null, null),
      consentService = p1.get(ConsentService::class, null, null),
      signingLinkApi = p1.get(DocGroupSigningLinkUseCase::class, null, null),
    )
  }
}
