package app.di6

import app.folders3.DocumentRepository
import app.invite5.EditInvitesViewModel
import app.invite5.InviteMapper
import invites.InvitesRepository
import kotlin.jvm.functions.Function2
import app.session2.UserRepository

/**
 * The document id comes from index 0 of the call-site parameters and must be a String; the rest is
 * resolved from p1.
 */
internal object ParameterizedComponentFactory : Function2<zi0.a_2, wi0.a_2, EditInvitesViewModel> {
  override fun invoke(p1: zi0.a_2, p2: wi0.a_2): EditInvitesViewModel {
    // The parameter is read while building the constructor arguments, so a missing id fails this
    // call.
    return EditInvitesViewModel(
      documentId = p2.a(0, String::class),
      invitesRepository = p1.e(InvitesRepository::class, null, null),
      documentRepository = p1.e(DocumentRepository::class, null, null),
      userRepository = p1.e(UserRepository::class, null, null),
      invitesMapper = p1.e(InviteMapper::class, null, null),
    )
  }
}
