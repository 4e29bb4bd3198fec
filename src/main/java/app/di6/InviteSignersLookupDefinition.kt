/*
 * Builds an InviteSignersLookup whose single repository dependency is resolved from the calling
 * scope; passed parameters are ignored.
 */
package app.di6

import app.invite.signers.InviteSignersLookup
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class InviteSignersLookupDefinition : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return InviteSignersLookup(
            repository = p1.get(),
        )
    }
}
