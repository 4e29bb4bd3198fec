package app.di6

import androidx.lifecycle.ViewModel
import app.network.api.MeltaDexApiService
import com.google.gson.Gson
import app.consent3.ConsentService
import app.folders3.DocumentRepository
import kotlin.jvm.functions.Function2
import app.signing.link.SigningLinkViewModel
import actions.usecases.DocGroupSigningLinkUseCase

/**
 * Builds the signing link view model; the Gson instance is resolved from p1 like any other
 * dependency, so whichever Gson is bound there is what gets used.
 */
class GsonBackedViewModelFactory : Function2<zi0.a_2, wi0.a_2, ViewModel> {
  override fun invoke(p1: zi0.a_2, p2: wi0.a_2): ViewModel {
    // p2 is not read, so this definition accepts no call-site parameters.
    return SigningLinkViewModel(
      meltaDexApiService = p1.e(MeltaDexApiService::class, null, null),
      documentRepository = p1.e(DocumentRepository::class, null, null),
      gson = p1.e(Gson::class, null, null),
      consentService = p1.e(ConsentService::class, null, null),
      docGroupSigningLinkUseCase = p1.e(DocGroupSigningLinkUseCase::class, null, null),
    )
  }
}
