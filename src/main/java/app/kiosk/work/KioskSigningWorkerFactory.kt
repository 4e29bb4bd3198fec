/*
 * Supplies WorkManager with KioskSigningWorker instances built from this factory's notification
 * presenter, document updater, resource dispatcher, error reporter and one shared Gson.
 * createWorker compares the requested class name with KioskSigningWorker. Any other name returns
 * null, which tells WorkManager this factory does not handle that worker.
 */
package app.kiosk.work

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.ListenableWorker
import com.google.gson.Gson
import com.meltadex.app.editor.workers.KioskSigningWorker
import app.media.ResourceDispatcher
import notifications.NotificationPresenter
import app.reporting.ErrorReporter
import app.document.sync.DocumentToolsUpdater
import androidx.work.WorkerFactory

class KioskSigningWorkerFactory(
    private val apiService: DocumentToolsUpdater,
    private val repository: ResourceDispatcher,
    private val notificationPresenter: NotificationPresenter,
    private val analytics: ErrorReporter
) : WorkerFactory() {

    /**
     * Created once per factory and passed to every worker it builds.
     */
    private val gson: Gson = Gson()

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? =
        when (workerClassName) {
            // The comparison uses the fully qualified class name, which is the form WorkManager
            // passes in.
            KioskSigningWorker::class.java.name -> {
                createKioskWorker(appContext, workerParameters)
            }
            else -> null
        }

    private fun createKioskWorker(appContext: Context, workerParameters: WorkerParameters) =
        KioskSigningWorker(
            appContext,
            workerParameters,
            notificationPresenter,
            gson,
            apiService,
            repository,
            analytics
        )
}
