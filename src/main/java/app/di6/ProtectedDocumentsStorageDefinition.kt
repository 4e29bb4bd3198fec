/*
 * Builds a ProtectedDocumentsStorage from a user repository and an auth type mapper, both resolved
 * from the calling scope by parameter type.
 */
package app.di6

import app.sync.ProtectedDocumentsStorage
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ProtectedDocumentsStorageDefinition : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return ProtectedDocumentsStorage(
            userRepository = p1.get(),
            authTypeMapper = p1.get(),
        )
    }
}
