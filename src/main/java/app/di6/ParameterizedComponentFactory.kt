/*
 * Koin factory building an EditInvitesViewModel for one document. The document ID comes from the
 * caller's parameters, and the four other dependencies come from the scope.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.folders3.DocumentRepository
import app.invite5.EditInvitesViewModel
import app.invite5.InviteMapper
import invites.InvitesRepository
import kotlin.jvm.functions.Function2
import app.session2.UserRepository

internal object ParameterizedComponentFactory : Function2<Scope, ParametersHolder, EditInvitesViewModel> {
  override fun invoke(p1: Scope, p2: ParametersHolder): EditInvitesViewModel {
    // The caller must pass the ID as the first parameter and as a String; if the value is missing
    // or of another type, elementAt throws.
    return EditInvitesViewModel(
      documentId = p2.elementAt(0, String::class),
      invitesRepository = p1.get(InvitesRepository::class, null, null),
      localDocumentStore = p1.get(DocumentRepository::class, null, null),
      userRepository = p1.get(UserRepository::class, null, null),
      inviteFactory = p1.get(InviteMapper::class, null, null),
    )
  }
}
