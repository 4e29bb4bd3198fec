/*
 * Koin definition lambda that builds a SignPrefillUseCase. It resolves the use case's eight
 * collaborators from the given Scope and passes them in by position; the ParametersHolder is never
 * read.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import ui.AccessScopeSource
import app.document.fields2.DocumentFieldMapper
import meltadex.fieldmapping.DocumentFieldsSource
import fields.FieldReducer
import app.folders3.DocumentRepository
import app.editor.instruments.SignPrefillUseCase
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.editor.navigation.EditorRolesManager
import app.session2.UserRepository
import app.editor.state.HttpClientProvider
import org.koin.core.scope.Scope

class AggregateServiceFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Arguments are positional, so their order must match the SignPrefillUseCase constructor.
        // AccessScopeSource here is the ui package type. Each get passes no qualifier, so only the
        // default binding for each class is found, and a missing binding makes the call fail.
        return SignPrefillUseCase(
            scope.get(EditorRolesManager::class, null, null),
            scope.get(DocumentRepository::class, null, null),
            scope.get(DocumentFieldMapper::class, null, null),
            scope.get(UserRepository::class, null, null),
            scope.get(HttpClientProvider::class, null, null),
            scope.get(DocumentFieldsSource::class, null, null),
            scope.get(AccessScopeSource::class, null, null),
            scope.get(FieldReducer::class, null, null)
        )
    }
}
