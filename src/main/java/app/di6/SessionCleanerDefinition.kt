/*
 * Builds a SessionCleaner from a session manager and a push token storage, both resolved from the
 * calling scope; parameters are ignored.
 */
package app.di6

import app.pushnotify.SessionCleaner
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SessionCleanerDefinition : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return SessionCleaner(
            sessionManager = p1.get(),
            pushTokenStorage = p1.get(),
        )
    }
}
