/*
 * Builds a ToolsDocumentSource for Koin by resolving its three constructor arguments from the
 * scope by inferred type.
 */
package app.di6

import app.documents.sources.ToolsDocumentSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TripleDependencyFactory : Function2<Scope, ParametersHolder, ToolsDocumentSource> {
    /**
     * Arguments come only from the scope p1.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ToolsDocumentSource =
        ToolsDocumentSource(
            p1.get(),
            p1.get(),
            p1.get()

        )
}
