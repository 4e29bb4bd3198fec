/*
 * Koin definition lambda that builds a SettingsStore from a document items loader, a task status
 * facade, a settings cache and a folder analytics tracker, all resolved from the scope.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.document.sources.DocumentItemsLoader
import app.editor.sync.TaskStatusFacade
import app.settings.SettingsStore
import app.settings.cache.SettingsCache
import folder.tracking.FolderAnalyticsTracker
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class SyncJobFactory : Lambda<Any?>(2), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(p0: Scope, p1: ParametersHolder): Any? {
        val documentItemsLoader = p0.get<DocumentItemsLoader>()
        val taskStatusFacade = p0.get<TaskStatusFacade>()
        val customPromoConfigFetcher = p0.get<SettingsCache>()
        val folderAnalyticsTracker = p0.get<FolderAnalyticsTracker>()
        // Arguments follow the lookup order exactly. The store is built anew on each call and
        // returned as Any?, and the parameters are ignored.
        return SettingsStore(documentItemsLoader, taskStatusFacade, customPromoConfigFetcher, folderAnalyticsTracker)
    }
}
