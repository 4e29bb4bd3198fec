/*
 * Singleton factory that builds an ImportProcessor from three scope-resolved dependencies, fetched
 * in constructor-argument order and typed by inference.
 */
package app.di6

import app.importing.ImportProcessor
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ContextDependencyFactory : Lambda<ImportProcessor>(2),
    (Scope, ParametersHolder) -> ImportProcessor
{
    override fun invoke(p1: Scope, p2: ParametersHolder): ImportProcessor =
        ImportProcessor(
            p1.get(),
            p1.get(),
            p1.get(),
        )
}
