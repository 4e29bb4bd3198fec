/*
 * Koin factory that builds a PhoneAuthViewModel whose repository is the DocumentGroupGateway
 * resolved from the calling scope; caller parameters are ignored.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2
import app.document.merge.DocumentGroupGateway
import app.phoneauth.PhoneAuthViewModel

internal object ProfileServiceFactory : Function2<Scope, ParametersHolder, PhoneAuthViewModel> {
  override fun invoke(p1: Scope, p2: ParametersHolder): PhoneAuthViewModel {
    return PhoneAuthViewModel(
      repository = p1.get(DocumentGroupGateway::class, null, null),
    )
  }
}
