package app.di6

import access.AccessScopeSource
import documentfields.DocumentFieldMapper
import meltadex.fieldmapping.DocumentFieldsSource
import fields.FieldReducer
import app.folders3.DocumentRepository
import app.editor.instruments.SignPrefillUseCase
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.editor.navigation.EditorRolesManager
import app.session2.UserRepository
import app.editor.state.HttpClientProvider
import zi0.a_2

/**
 * Builds a SignPrefillUseCase from eight lookups in scope. Arguments are positional, so their
 * order must follow the constructor's parameter order exactly. The parameters argument is never
 * read.
 */
class AggregateServiceFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {
    override fun invoke(scope: a_2, parameters: wi0.a_2): Any {
        return SignPrefillUseCase(
            scope.e(DocumentFieldMapper::class, null, null),
            scope.e(DocumentRepository::class, null, null),
            scope.e(EditorRolesManager::class, null, null),
            scope.e(UserRepository::class, null, null),
            scope.e(HttpClientProvider::class, null, null),
            scope.e(DocumentFieldsSource::class, null, null),
            scope.e(AccessScopeSource::class, null, null),
            scope.e(FieldReducer::class, null, null)
        )
    }
}
