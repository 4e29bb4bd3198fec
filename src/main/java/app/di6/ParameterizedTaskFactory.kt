/*
 * Koin factory for a SendInviteViewModel tied to one document. The document ID is the caller's
 * first parameter, and the five services come from the calling scope.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.network.api.MeltaDexApiService
import app.consent3.ConsentService
import app.folders3.DocumentRepository
import app.forwarding.SendInviteViewModel
import kotlin.jvm.functions.Function2
import app.sync.SyncRepository
import app.session2.UserRepository

internal object ParameterizedTaskFactory : Function2<Scope, ParametersHolder, SendInviteViewModel> {
  override fun invoke(p1: Scope, p2: ParametersHolder): SendInviteViewModel {
    // If the first parameter is missing or not a String, elementAt throws. Because the ID is the
    // first argument, this happens before any service lookup runs.
    return SendInviteViewModel(
      documentId = p2.elementAt(0, String::class),
      meltaDexApiService = p1.get(MeltaDexApiService::class, null, null),
      syncRepository = p1.get(SyncRepository::class, null, null),
      localRepository = p1.get(DocumentRepository::class, null, null),
      userRepository = p1.get(UserRepository::class, null, null),
      consentService = p1.get(ConsentService::class, null, null),
    )
  }
}
