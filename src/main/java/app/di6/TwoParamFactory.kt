package app.di6

import app.document.DocumentViewModel
import documentsync.DocumentSyncDownloader
import folder.tracking.FolderAnalyticsTracker
import app.documentgroup3.DocumentGroupCreator
import kotlin.jvm.functions.Function2
import app.folders2.SystemFolderSettings
import app.document9.DocumentFromTemplateCreator
import zi0.a_2

/** Builds [DocumentViewModel] from the first two injection parameters and scope dependencies. */
internal object TwoParamFactory : Function2<a_2, wi0.a_2, DocumentViewModel> {
    /**
     * Two injection parameters are required, in a fixed order: the id at index 0, then the
     * settings at index 1.
     */
    override fun invoke(scope: a_2, parameters: wi0.a_2): DocumentViewModel {
        val id: String = parameters.a(0, String::class)
        // Swapping the caller's argument order mismatches these typed reads at both index 0 and
        // index 1.
        val settings: SystemFolderSettings = parameters.a(1, SystemFolderSettings::class)
        // The scope dependencies follow the two caller values in the constructor's own order.
        return DocumentViewModel(id, settings, scope.e(DocumentFromTemplateCreator::class, null,
            null),
            scope.e(DocumentSyncDownloader::class, null, null), scope.e(
                DocumentGroupCreator::class, null, null), scope.e(FolderAnalyticsTracker::class,
            null, null))
    }
}
