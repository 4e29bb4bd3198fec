/*
 * Builds a FieldsActionRouter for Koin from three constructor arguments, which are resolved from
 * the scope by inferred type.
 */
package app.di6

import app.editor.instruments.FieldsActionRouter
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PairServiceFactory : Function2<Scope, ParametersHolder, FieldsActionRouter> {
    /**
     * Only p1 supplies arguments.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): FieldsActionRouter =
        FieldsActionRouter(
            p1.get(),
            p1.get(),
            p1.get(),
        )
}
