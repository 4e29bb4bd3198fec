package app.requirement

import k90.l_2
import app.modules.InstallState

/**
 * Passes only the installed state.
 */
object ScannerResultFilter : l_2<InstallState> {
    /**
     * Any state other than installed returns false and is filtered out.
     */
    override fun test(t: InstallState): Boolean {
        return t is InstallState.Installed
    }
}
