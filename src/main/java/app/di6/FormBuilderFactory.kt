/*
 * Wires a KmpEventsBridge from a ResourceDispatcher and a FieldResolver taken from the Koin scope,
 * passed in that order to its constructor.
 */
package app.di6

import app.events3.KmpEventsBridge
import app.media.ResourceDispatcher
import download.scheduler.FieldResolver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FormBuilderFactory : Function2<Scope, ParametersHolder, KmpEventsBridge> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): KmpEventsBridge {
        return KmpEventsBridge(
            scope.get(ResourceDispatcher::class, null, null),
            scope.get(FieldResolver::class, null, null)
        )
    }
}
