/*
 * Builds an EditorRolesManager for Koin by resolving its three constructor arguments from the
 * scope by inferred type.
 */
package app.di6

import app.editor.navigation.EditorRolesManager
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ThreeDependencyFactory : Function2<Scope, ParametersHolder, EditorRolesManager> {
    /**
     * Only p1 supplies arguments.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): EditorRolesManager =
        EditorRolesManager(
            p1.get(),
            p1.get(),
            p1.get(),
        )
}
