package app.di6

import kotlin.jvm.functions.Function2
import app.document.merge.DocumentGroupGateway
import app.phoneauth.PhoneAuthViewModel

/**
 * The phone auth view model needs only the document group gateway, resolved from p1; p2 is unused.
 */
internal object ProfileServiceFactory : Function2<zi0.a_2, wi0.a_2, PhoneAuthViewModel> {
  override fun invoke(p1: zi0.a_2, p2: wi0.a_2): PhoneAuthViewModel {
    return PhoneAuthViewModel(
      documentGroupGateway = p1.e(DocumentGroupGateway::class, null, null),
    )
  }
}
