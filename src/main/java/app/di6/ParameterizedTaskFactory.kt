package app.di6

import app.network.api.MeltaDexApiService
import app.consent3.ConsentService
import app.folders3.DocumentRepository
import app.forwarding.SendInviteViewModel
import kotlin.jvm.functions.Function2
import app.sync.SyncRepository
import app.session2.UserRepository

/**
 * The document id is read from index 0 of the call-site parameters as a String; the other
 * dependencies come from p1.
 */
internal object ParameterizedTaskFactory : Function2<zi0.a_2, wi0.a_2, SendInviteViewModel> {
  override fun invoke(p1: zi0.a_2, p2: wi0.a_2): SendInviteViewModel {
    // The folder repository argument is filled with the DocumentRepository binding, and a missing
    // id fails this call.
    return SendInviteViewModel(
      documentId = p2.a(0, String::class),
      meltaDexApi = p1.e(MeltaDexApiService::class, null, null),
      syncRepository = p1.e(SyncRepository::class, null, null),
      folderRepository = p1.e(DocumentRepository::class, null, null),
      userRepository = p1.e(UserRepository::class, null, null),
      consentService = p1.e(ConsentService::class, null, null),
    )
  }
}
