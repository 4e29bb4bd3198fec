/*
 * Assembles a DocumentActionResolver from an ActionSetTransformer and eight collaborators from
 * app.documents.sources, each fetched by type with no qualifier. The resolver built here is in
 * turn a dependency of the DocumentItemsLoader built by SyncRepositoryFactoryBinding. All nine
 * lookups run before construction, so any one missing definition aborts the build and no resolver
 * is created.
 */
package app.di6

import app.documents.sources.ConditionalDocumentSource
import app.documents.sources.ConsentDocumentSource
import app.documents.sources.DocumentActionResolver
import app.documents.sources.EditingSignedSource
import app.documents.sources.DefaultDocumentSource
import app.documents.sources.FreeFormSignHandler
import app.documents.sources.ToolsDocumentSource
import app.documents.sources.ToolsFirstSource
import app.documents.sources.ToolsSource
import ui.ActionSetTransformer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ProviderFactoryBinding : Function2<Scope, ParametersHolder, DocumentActionResolver> {
    override fun invoke(scope: Scope, params: ParametersHolder): DocumentActionResolver {
        val actionSetTransformer: ActionSetTransformer = scope.get(ActionSetTransformer::class, null, null)
        val toolsSource: ToolsSource = scope.get(ToolsSource::class, null, null)
        val editingSignedSource: EditingSignedSource = scope.get(EditingSignedSource::class, null, null)
        val conditionalDocumentSource: ConditionalDocumentSource = scope.get(ConditionalDocumentSource::class, null, null)
        val toolsFirstSource: ToolsFirstSource = scope.get(ToolsFirstSource::class, null, null)
        val defaultDocumentSource: DefaultDocumentSource = scope.get(DefaultDocumentSource::class, null, null)
        val toolsDocumentSource: ToolsDocumentSource = scope.get(ToolsDocumentSource::class, null, null)
        val consentDocumentSource: ConsentDocumentSource = scope.get(ConsentDocumentSource::class, null, null)
        val freeFormSignHandler: FreeFormSignHandler = scope.get(FreeFormSignHandler::class, null, null)
        // The nine arguments are positional and must follow the constructor's parameter order.
        // Because every type differs, a swap shows up as a compile error rather than a silent
        // mix-up.
        return DocumentActionResolver(actionSetTransformer, toolsSource, editingSignedSource, conditionalDocumentSource, toolsFirstSource, defaultDocumentSource, toolsDocumentSource, consentDocumentSource, freeFormSignHandler)
    }
}
