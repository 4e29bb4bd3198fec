/*
 * Koin definition that creates a ClientInvitesViewModel from the String id passed as injection
 * parameter 0; it does not use the scope.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.invite6.ClientInvitesViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/** Builds [ClientInvitesViewModel] from the first injection parameter. */
internal object StringParamFactory : Function2<Scope, ParametersHolder, ClientInvitesViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ClientInvitesViewModel {
        // A missing or non-String parameter 0 makes elementAt fail.
        val id: String = parameters.elementAt(0, String::class)
        return ClientInvitesViewModel(id)
    }
}
