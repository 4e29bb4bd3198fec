/*
 * Polls every 500 ms on one background thread for processes that ActivityManager reports as not
 * responding under this app's uid. For each hit it sends a report holding the main thread's stack
 * trace. lastThreadDump keeps the last dump sent, so a hang that keeps the main thread at the same
 * stack is reported once across polls.
 */
package app.anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import app.anr.report.DoneActionResponse
import app.anr.report.EditorResult
import app.crash.CrashHandler
import app.sdk.SdkSettings
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Verifică periodic dacă procesul aplicației a intrat în ANR. */
object AnrWatchdog {

    private val myUid = android.os.Process.myUid()
    /**
     * A single thread runs the polls, so scheduled runs never overlap.
     */
    private val executor = Executors.newSingleThreadScheduledExecutor()
    private var lastThreadDump = ""

    private val checkTask = Runnable { pollActivityManager() }

    fun start() {
        if (CrashHandler.isObjectCrashing(AnrWatchdog::class.java)) return
        try {
            // Initial delay 0 and period 500 ms. At a fixed rate, a poll that runs long delays the
            // next one rather than running two at once.
            executor.scheduleAtFixedRate(
                checkTask,
                0,
                500,
                TimeUnit.MILLISECONDS,
            )
        } catch (crash: Throwable) { CrashHandler.handleThrowable(crash, AnrWatchdog::class.java) }
    }

    private fun pollActivityManager() {
        if (CrashHandler.isObjectCrashing(AnrWatchdog::class.java)) return
        try {
            val ctx = SdkSettings.getApplicationContext()
            val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
            reportAnrProcesses(am)
        } catch (_: Exception) {
            // erorile obișnuite sunt ignorate
        } catch (crash: Throwable) { CrashHandler.handleThrowable(crash, AnrWatchdog::class.java) }
    }

    /** Verifică procesele aflate în ANR și raportează stack trace-ul firului principal, o singură dată pe fiecare. */
    fun reportAnrProcesses(am: android.app.ActivityManager?) {
        if (CrashHandler.isObjectCrashing(AnrWatchdog::class.java)) return
        try {
            // processesInErrorState is null when no process is in an error state, and the check
            // then ends.
            val processes = am?.processesInErrorState ?: return
            for (info in processes) {
                if (info.condition == android.app.ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING &&
                    info.uid == myUid
                ) {
                    // The trace taken is always the main thread's, not one carried by info.
                    val mainThread = Looper.getMainLooper().thread
                    val dump = EditorResult.getStackTrace(mainThread)
                    // The send is skipped when the dump equals the last one sent or the thread is
                    // not reportable. lastThreadDump changes only when a report goes out.
                    if (dump != lastThreadDump && EditorResult.isReportableThread(mainThread)) {
                        lastThreadDump = dump
                        DoneActionResponse.create(info.shortMsg, dump).send()
                    }
                }
            }
        } catch (crash: Throwable) { CrashHandler.handleThrowable(crash, AnrWatchdog::class.java) }
    }
}
