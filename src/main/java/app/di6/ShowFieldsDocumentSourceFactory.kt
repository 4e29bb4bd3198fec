package app.di6

import access.AccessScopeSource
import documentfields.DocumentFieldMapper
import app.folders3.DocumentRepository
import app.editor.instruments.ShowFieldsDocumentSource
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.editor.navigation.EditorRolesManager
import zi0.a_2

/**
 * Builds a ShowFieldsDocumentSource from four lookups. These overlap the first four of
 * SignPrefillUseCase, in the same order. Parameters is unused.
 */
class ShowFieldsDocumentSourceFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {
    override fun invoke(scope: a_2, parameters: wi0.a_2): Any {
        return ShowFieldsDocumentSource(
            scope.e(DocumentFieldMapper::class, null, null),
            scope.e(DocumentRepository::class, null, null),
            scope.e(EditorRolesManager::class, null, null),
            scope.e(AccessScopeSource::class, null, null)
        )
    }
}
