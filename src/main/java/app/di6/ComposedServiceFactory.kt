package app.di6

import app.requirement.DocumentGroupEditorPreparationManager
import kotlin.jvm.functions.Function2
import parameter.ParametersHolder
import scope.Scope2

/**
 * Builds DocumentGroupEditorPreparationManager from six scope lookups, each typed by the matching
 * constructor parameter.
 */
class ComposedServiceFactory :
    Function2<Scope2, ParametersHolder, DocumentGroupEditorPreparationManager> {
    override fun invoke(p1: Scope2, p2: ParametersHolder): DocumentGroupEditorPreparationManager =
        DocumentGroupEditorPreparationManager(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
        )
}
