/*
 * Koin definition lambda that produces a DocumentGroupActionProvider. Its repository argument is
 * whatever ActionProvider the scope resolves, so replacing that binding changes what this provider
 * receives.
 */
package app.di6

import actions.ActionProvider
import app.documents5.DocumentGroupActionProvider
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DocumentGroupActionProviderFactory : Lambda<DocumentGroupActionProvider>(
    2
),
    Function2<Scope, ParametersHolder, DocumentGroupActionProvider> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): DocumentGroupActionProvider {
        return DocumentGroupActionProvider(
            repository = p1.get<ActionProvider>(
                null,
                null
            )
        )
    }
}
