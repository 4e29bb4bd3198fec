/*
 * Koin definition assembling an EditorActionProvider from collaborators resolved in the calling
 * scope, among them the app.instrument InstrumentSource and the same ActionListBuilder type that
 * ObserverFactory passes into ActionMenuProvider.
 */
package app.di6

import app.editor.sheet.ActionListBuilder
import app.editor.sheet.DocumentEditingFilter
import app.editor.sheet.EditorActionProvider
import documentactions.EditorScreen
import app.folders3.DocumentRepository
import app.instrument.Checkable
import app.instrument.InstrumentSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pdfdata.PendingLinkStore
import ui.AccessScopeSource

/**
 * Eight positional dependencies; EditorScreen is last and must stay last to match the
 * constructor.
 */
class CoordinatorFactory : Function2<Scope, ParametersHolder, EditorActionProvider> {
    /**
     * Each dependency is looked up in the order written when invoke runs; because this definition
     * is a class rather than an object, an instance of it must be created before Koin can call it.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): EditorActionProvider =
        EditorActionProvider(
            scope.get<DocumentRepository>(),
            scope.get<AccessScopeSource>(),
            scope.get<Checkable>(),
            scope.get<PendingLinkStore>(),
            scope.get<InstrumentSource>(),
            scope.get<ActionListBuilder>(),
            scope.get<DocumentEditingFilter>(),
            scope.get<EditorScreen>()
        )
}
