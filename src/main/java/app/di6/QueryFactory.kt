/*
 * Builds a ToolPrefillDispatcher for Koin by resolving its three constructor arguments from the
 * scope by inferred type.
 */
package app.di6

import app.editor.instruments.ToolPrefillDispatcher
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class QueryFactory : Function2<Scope, ParametersHolder, ToolPrefillDispatcher> {
    /**
     * Arguments come only from p1.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ToolPrefillDispatcher =
        ToolPrefillDispatcher(
            p1.get(),
            p1.get(),
            p1.get(),
        )
}
