/*
 * Builds a KioskSigningWorkerFactory from a DocumentToolsUpdater, a ResourceDispatcher, a
 * NotificationPresenter and an ErrorReporter resolved from the scope. This factory is a single
 * stateless object, yet each call resolves the four dependencies again and constructs a new
 * KioskSigningWorkerFactory. Any reuse of the result therefore depends on how Koin registers it.
 */
package app.di6

import app.kiosk.work.KioskSigningWorkerFactory
import app.document.sync.DocumentToolsUpdater
import app.media.ResourceDispatcher
import app.reporting.ErrorReporter
import notifications.NotificationPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ViewModelFactoryBinding : Function2<Scope, ParametersHolder, KioskSigningWorkerFactory> {
    override fun invoke(scope: Scope, params: ParametersHolder): KioskSigningWorkerFactory {
        val documentToolsUpdater: DocumentToolsUpdater = scope.get(DocumentToolsUpdater::class, null, null)
        val resourceDispatcher: ResourceDispatcher = scope.get(ResourceDispatcher::class, null, null)
        val notificationPresenter: NotificationPresenter = scope.get(NotificationPresenter::class, null, null)
        val errorReporter: ErrorReporter = scope.get(ErrorReporter::class, null, null)
        return KioskSigningWorkerFactory(documentToolsUpdater, resourceDispatcher, notificationPresenter, errorReporter)
    }
}
