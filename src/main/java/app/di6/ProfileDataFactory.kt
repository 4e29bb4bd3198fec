/*
 * Builds a DocumentActionViewModel from a caller-supplied String and SystemFolderSettings, in that
 * order, plus a FolderAnalyticsTracker from the scope.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.folders2.SystemFolderSettings
import app.requirement.DocumentActionViewModel
import folder.tracking.FolderAnalyticsTracker
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

internal object ProfileDataFactory : Function2<Scope, ParametersHolder, DocumentActionViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): DocumentActionViewModel {
        // If the caller passes fewer than two parameters, elementAt fails before the tracker
        // lookup runs, because arguments evaluate left to right.
        return DocumentActionViewModel(
            p2.elementAt<String>(0, String::class),
            p2.elementAt<SystemFolderSettings>(1, SystemFolderSettings::class),
            p1.get<FolderAnalyticsTracker>(
                folder.tracking.FolderAnalyticsTracker::class,
                null,
                (null as Function0<ParametersHolder>?),
            ),
        )
    }
}
