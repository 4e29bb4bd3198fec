/*
 * Koin definition lambda that creates a ShowFieldsDocumentSource from the editor roles manager,
 * document repository, field mapper and access scope source resolved from the scope.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import permissions.AccessScopeSource
import app.document.fields2.DocumentFieldMapper
import app.folders3.DocumentRepository
import app.editor.instruments.ShowFieldsDocumentSource
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.editor.navigation.EditorRolesManager
import org.koin.core.scope.Scope

class ShowFieldsDocumentSourceFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // AccessScopeSource here is the permissions package type and DocumentFieldMapper is the
        // app.document.fields2 one; parameters is ignored.
        return ShowFieldsDocumentSource(
            scope.get(EditorRolesManager::class, null, null),
            scope.get(DocumentRepository::class, null, null),
            scope.get(DocumentFieldMapper::class, null, null),
            scope.get(AccessScopeSource::class, null, null)
        )
    }
}
