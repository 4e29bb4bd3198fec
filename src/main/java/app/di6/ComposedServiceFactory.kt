/*
 * Builds a DocumentGroupEditorPreparationManager for Koin by resolving its six constructor
 * arguments from the scope by inferred type.
 */
package app.di6

import app.requirement.DocumentGroupEditorPreparationManager
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ComposedServiceFactory :
    Function2<Scope, ParametersHolder, DocumentGroupEditorPreparationManager> {
    /**
     * Resolution fails if any argument type has no definition reachable from p1.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): DocumentGroupEditorPreparationManager =
        DocumentGroupEditorPreparationManager(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
        )
}
