/*
 * Installs Play dynamic feature modules through SplitInstallManager and reports progress as an
 * RxJava stream of InstallState. installModules widens the request to include every dependency and
 * skips work when all of them are present. Otherwise one install request is started, and its
 * session id picks that session's updates from the shared SessionStateListener. Each update passes
 * through SplitStateMapper, and the stream completes once Installed is seen.
 */
package app.modules

import android.app.Activity
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import io.reactivex.SingleEmitter
import io.reactivex.Observable
import io.reactivex.Single
import java.util.EnumSet

class ModuleInstaller(
    private val manager: SplitInstallManager,
    private val mapper: SplitStateMapper
) {
    /**
     * One listener serves all sessions, and it is registered in init, so updates are captured for
     * every install started later.
     */
    private val listener = SessionStateListener()

    init {
        manager.registerListener(listener)
    }

    private fun buildRequest(vararg modules: SplitModule): SplitInstallRequest {
        return SplitInstallRequest
            .newBuilder()
            .apply { modules.forEach { addModule(it.moduleName) } }
            .build()
    }

    /**
     * On success the Task yields the session id; failures are converted to SplitInstallError
     * subclasses before they reach the Single.
     */
    private fun startInstallTask(request: SplitInstallRequest, emitter: SingleEmitter<Int>) {
        manager.startInstall(request)
            .addOnSuccessListener(emitter::onSuccess)
            .addOnFailureListener { e -> onInstallFailure(emitter, e) }
    }

    private fun onInstallFailure(emitter: SingleEmitter<Int>, e: Exception) {
        val error = SplitInstallError.fromThrowable(e)
        emitter.onError(error)
    }

    /**
     * A mapper throw on an error-coded state ends this Observable with that error; takeUntil still
     * emits Installed before completing.
     */
    private fun startInstall(vararg modules: SplitModule): Observable<InstallState> {
        val request = buildRequest(*modules)

        // Emits the session states until the modules are installed.
        return Single
            .create<Int> { startInstallTask(request, it) }
            .flatMapObservable { listener.observeSession(it) }
            .map { mapper.map(it) }
            .takeUntil { it is InstallState.Installed }
    }

    /**
     * Builds the dependency closure in rounds. For DOCUMENT_SCANNER, the first round adds it and
     * OPENCV_UTILS_PROVIDER and queues the provider. The second round adds no new modules, so temp
     * stays empty and the set is returned.
     */
    private fun collectModules(
        target: Array<out SplitModule>,
        modules: EnumSet<SplitModule> = EnumSet.noneOf(SplitModule::class.java)
    ): EnumSet<SplitModule> {
        val temp = EnumSet.noneOf(SplitModule::class.java)
        for (module in target) {
            modules.add(module)
            // Dependencies are queued only when at least one of them was new, so the recursion
            // ends once a round adds nothing, even if dependencies repeat.
            if (modules.addAll(module.dependencies)) {
                temp.addAll(module.dependencies)
            }
        }
        return when {
            temp.isEmpty() -> modules
            else -> {
                val recursiveTarget = temp.toTypedArray()
                collectModules(recursiveTarget, modules)
            }
        }
    }

    /**
     * Requests deferred uninstall of every module the manager currently reports as installed.
     */
    fun deferUninstallAll() {
        val installedModules = manager.installedModules.toList()
        manager.deferredUninstall(installedModules)
    }

    fun installModules(vararg modules: SplitModule): Observable<InstallState> {
        return when {
            // When everything is already present, Installed is emitted once and the stream
            // completes without any request.
            areModulesInstalled(*modules) -> Observable.just<InstallState>(InstallState.Installed)
            else -> startInstall(*collectModules(target = modules).toTypedArray())
        }
    }

    /**
     * Checks the whole dependency closure, so a missing dependency makes the result false even if
     * the named module is installed.
     */
    fun areModulesInstalled(vararg modules: SplitModule): Boolean {
        val collectedModuleNames = collectModules(target = modules)
            .map { it.moduleName }

        return manager.installedModules.containsAll(collectedModuleNames)
    }

    fun showConfirmationDialog(state: SplitInstallSessionState, activity: Activity, requestCode: Int) {
        // Runs on the activity's UI thread, so it may be called from a background subscriber.
        activity.runOnUiThread { manager.startConfirmationDialogForResult(state, activity, requestCode) }
    }
}
