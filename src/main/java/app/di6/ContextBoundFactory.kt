/*
 * Creates OpenActionResolver from a document repository, an Android Context and the user
 * repository, all taken from the Koin scope.
 */
package app.di6

import android.content.Context
import app.folders3.DocumentRepository
import app.document.actions.OpenActionResolver
import app.session2.UserRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * The Context lookup needs a Context definition in the graph. Here qualifier is passed after
 * clazz, which named arguments allow without changing the lookup.
 */
internal class ContextBoundFactory : Function2<Scope, ParametersHolder, OpenActionResolver> {
    /** Definition corresponding to OpenActionResolver(DocumentRepository, Context, UserRepository). */
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder,
    ): OpenActionResolver =
        OpenActionResolver(
            documentRepository = p1.get(qualifier = null, clazz = DocumentRepository::class),
            context = p1.get(clazz = Context::class, qualifier = null),
            userRepository = p1.get(qualifier = null, clazz = UserRepository::class),
        )
}
