/*
 * Starts ANR monitoring once and uploads stored ANR reports. initialize may upload first, then
 * starts AnrWatchdog. uploadReports sends the first five pending reports in sort order, and the
 * server reply decides whether those five are marked uploaded. Each method checks
 * CrashHandler.isObjectCrashing first and passes any Throwable to CrashHandler.handleThrowable, so
 * errors stop here and do not reach the caller.
 */
package app.anr

import app.anr.report.AnrPolicy
import app.anr.report.DoneActionResponse
import app.anr.report.EditorResult
import app.crash.CrashHandler
import app.sdk.SdkSettings
import app.sdk.SheetHelper
import org.json.JSONArray
import org.json.JSONException
import java.util.concurrent.atomic.AtomicBoolean

/** Pornește watchdog-ul ANR şi trimite rapoartele vechi. */
object AnrReportUploader {

    /**
     * Set by the first initialize call and never cleared, so every later call returns at once.
     */
    private val started = AtomicBoolean(false)

    /** Pornește o singură dată uploader-ul sincronizat. */
    @Synchronized
    fun initialize() {
        if (CrashHandler.isObjectCrashing(AnrReportUploader::class.java)) return
        try {
            if (started.getAndSet(true)) return
            if (SdkSettings.isAnrEnabled()) {
                uploadReports()
            }
            // Reached whether or not ANR reporting is enabled.
            AnrWatchdog.start()
        } catch (crash: Throwable) { CrashHandler.handleThrowable(crash, AnrReportUploader::class.java) }
    }

    fun uploadReports() {
        if (CrashHandler.isObjectCrashing(AnrReportUploader::class.java)) return
        try {
            if (AnrPolicy.isDisabled()) return
            val files = EditorResult.listReportFiles()
            val parsed = files.map { DoneActionResponse.fromFile(it) }
            // Only pending reports are kept. If a comparison throws, compareReports returns 0 and
            // the pair counts as equal. With 8 pending reports, list holds all 8 sorted and only
            // list[0] to list[4] are sent.
            val list = parsed.filter { it.isPending }.sortedWith { a, b -> compareReports(a, b) }
            val array = JSONArray()
            for (i in 0 until minOf(list.size, 5)) {
                array.put(list[i])
            }
            // The callback gets the same five reports that were put in array, so only those can be
            // marked uploaded.
            EditorResult.sendReports("anr_reports", array) { g -> onUploadResponse(list.take(5), g) }
        } catch (crash: Throwable) { CrashHandler.handleThrowable(crash, AnrReportUploader::class.java) }
    }

    private fun compareReports(a: DoneActionResponse, b: DoneActionResponse): Int {
        if (CrashHandler.isObjectCrashing(AnrReportUploader::class.java)) return 0
        return try {
            a.compareWith(b)
        } catch (crash: Throwable) { CrashHandler.handleThrowable(crash, AnrReportUploader::class.java)
            0
        }
    }

    private fun onUploadResponse(list: List<DoneActionResponse>, g: SheetHelper) {
        if (CrashHandler.isObjectCrashing(AnrReportUploader::class.java)) return
        try {
            // markUploaded runs only when there is no error and the body has success set to true.
            if (g.error() == null && g.body()?.getBoolean("success") == true) {
                for (c in list) c.markUploaded()
            }
        } catch (_: JSONException) {
            // lipsește câmpul "success"; răspunsul e ignorat
        } catch (crash: Throwable) { CrashHandler.handleThrowable(crash, AnrReportUploader::class.java) }
    }
}
