package app.di6

import app.folders2.SystemFolderSettings
import app.requirement.DocumentActionViewModel
import folder.tracking.FolderAnalyticsTracker
import kotlin.jvm.functions.Function2
import zi0.a_2

/**
 * Builds a DocumentActionViewModel from the same two-parameter layout as the archive screen, plus
 * FolderAnalyticsTracker from p1.
 */
internal object ProfileDataFactory : Function2<a_2, wi0.a_2, DocumentActionViewModel> {
    /**
     * Index 0 is read as a String and index 1 as a SystemFolderSettings; swapping them at the call
     * site breaks the typed reads.
     */
    override fun invoke(p1: a_2, p2: wi0.a_2): DocumentActionViewModel {
        return DocumentActionViewModel(
            p2.a<String>(0, String::class),
            p2.a<SystemFolderSettings>(1, SystemFolderSettings::class),
            p1.e<FolderAnalyticsTracker>(
                folder.tracking.FolderAnalyticsTracker::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
        )
    }
}
