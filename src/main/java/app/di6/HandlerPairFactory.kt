/*
 * Creates a DocumentGroupCreator for Koin, pulling its two constructor dependencies from the
 * scope, each typed by the parameter it fills.
 */
package app.di6

import app.documentgroup3.DocumentGroupCreator
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class HandlerPairFactory : Lambda<DocumentGroupCreator>(2), Function2<Scope, ParametersHolder, DocumentGroupCreator>
{
    override fun invoke(p1: Scope, p2: ParametersHolder): DocumentGroupCreator
    {
        return DocumentGroupCreator(
            p1.get(),
            p1.get(),
        )
    }
}
