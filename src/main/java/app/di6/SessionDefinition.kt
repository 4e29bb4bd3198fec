/*
 * A singleton factory object that builds a new DocumentLoader from a documents API and a user
 * repository, both resolved from the calling scope.
 */
package app.di6

import app.document7.DocumentLoader
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SessionDefinition : Function2<Scope, ParametersHolder, DocumentLoader> {

    override fun invoke(p1: Scope, p2: ParametersHolder): DocumentLoader {
        return DocumentLoader(
            documentsApi = p1.get(),
            userRepository = p1.get(),
        )
    }
}
