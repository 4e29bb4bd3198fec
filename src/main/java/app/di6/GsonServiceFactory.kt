/*
 * Builds a DocumentGroupInviteManager from five dependencies resolved from the Koin scope.
 */
package app.di6

import app.valmelix.DocumentGroupInviteManager
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GsonServiceFactory : Lambda<DocumentGroupInviteManager>(2), (Scope, ParametersHolder) -> DocumentGroupInviteManager
{
    override fun invoke(p1: Scope, p2: ParametersHolder): DocumentGroupInviteManager
    {
        // Arguments are resolved in order, so the first missing binding stops construction with a
        // resolution error and the later lookups never run.
        return DocumentGroupInviteManager(
            p1.get(),

            p1.get(),
            p1.get(),
            p1.get(),
            p1.get()
        )
    }
}
