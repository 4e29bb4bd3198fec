/*
 * RxJava Predicate that startDocumentScan uses to drop every InstallState except Installed.
 */
package app.requirement

import io.reactivex.functions.Predicate
import app.modules.InstallState

/**
 * Passes only the installed state.
 */
object ScannerResultFilter : Predicate<InstallState> {
    override fun test(t: InstallState): Boolean {
        return t is InstallState.Installed
    }
}
