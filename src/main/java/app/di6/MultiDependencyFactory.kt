/*
 * Builds a DocumentListLoader from seven dependencies resolved from the Koin scope.
 */
package app.di6

import app.dashboard.DocumentListLoader
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MultiDependencyFactory : Lambda<DocumentListLoader>(2), Function2<Scope, ParametersHolder, DocumentListLoader>
{
    override fun invoke(p1: Scope, p2: ParametersHolder): DocumentListLoader
    {
        // Type inference takes each lookup from the constructor signature, so all seven types need
        // bindings reachable from this scope.
        return DocumentListLoader(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
        )
    }
}
