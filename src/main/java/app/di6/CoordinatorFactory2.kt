/*
 * Wires a PdfDocumentCreator to the document repository, the page editor and the blueprint
 * document manager. Each is obtained by class from the Koin scope at resolution time and passed in
 * that order.
 */
package app.di6

import app.document9.PdfDocumentCreator
import app.folders3.DocumentRepository
import app.pages.PageEditor
import doc.storage.BlueprintDocumentManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CoordinatorFactory2 : Function2<Scope, ParametersHolder, PdfDocumentCreator> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): PdfDocumentCreator {
        val loader = scope.get<DocumentRepository>(DocumentRepository::class)

        // PageEditor is the same type ServiceFactory2 hands out as DeepLinkState.
        val loader2 = scope.get<PageEditor>(PageEditor::class)

        val loader3 = scope.get<BlueprintDocumentManager>(BlueprintDocumentManager::class)

        return PdfDocumentCreator(
            loader, loader2, loader3,
        )
    }
}
