/*
 * Koin definition that creates a DocumentViewModel from two values the caller supplies, a String
 * id and a SystemFolderSettings, plus four dependencies resolved from the scope.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.document.DocumentViewModel
import app.documentsync.DocumentDownloader
import folder.tracking.FolderAnalyticsTracker
import app.documentgroup3.DocumentGroupCreator
import kotlin.jvm.functions.Function2
import app.folders2.SystemFolderSettings
import app.document9.DocumentFromTemplateCreator
import org.koin.core.scope.Scope

/** Builds [DocumentViewModel] from the first two injection parameters and scope dependencies. */
internal object TwoParamFactory : Function2<Scope, ParametersHolder, DocumentViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DocumentViewModel {
        // Parameters are read by position, so the id must come first and the settings second;
        // elementAt fails if either is missing or has the wrong type.
        val id: String = parameters.elementAt(0, String::class)
        val settings: SystemFolderSettings = parameters.elementAt(1, SystemFolderSettings::class)
        // The caller's values come first, then the scope bindings, in constructor order.
        return DocumentViewModel(id, settings, scope.get(DocumentFromTemplateCreator::class, null,
            null),
            scope.get(DocumentDownloader::class, null, null), scope.get(
                DocumentGroupCreator::class, null, null), scope.get(FolderAnalyticsTracker::class,
            null, null))
    }
}
