/*
 * Supplies DraftInviter instances to Koin as a single stateless object that resolves six
 * constructor arguments from the scope.
 */
package app.di6

import app.document.mapping.DraftInviter
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DraftInviterFactory :
    Function2<Scope, ParametersHolder, DraftInviter> {
    /**
     * Each call builds a fresh DraftInviter from p1.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): DraftInviter =
        DraftInviter(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
        )
}
