/*
 * Models a split-install session's progress as SplitStateMapper reports it; the stream from
 * ModuleInstaller ends after Installed.
 */
package app.modules

import com.google.android.play.core.splitinstall.SplitInstallSessionState

sealed class InstallState {

    data class Downloading(
        val bytesLoaded: Long,
        val bytesTotal: Long
    ) : InstallState() {
        /**
         * The log text labels the fields loadedBytes and totalBytes rather than using the property
         * names.
         */
        override fun toString(): String {
            return "Downloading(loadedBytes=$bytesLoaded, totalBytes=$bytesTotal)"
        }
    }

    object Canceled : InstallState()

    object Canceling : InstallState()

    /**
     * Carries a raw session status code that SplitStateMapper has no dedicated case for.
     */
    data class Other(
        val code: Int
    ) : InstallState() {
        override fun toString(): String {
            return "Other(code=$code)"
        }
    }

    data object Pending : InstallState()

    object Installing : InstallState()

    object Installed : InstallState()

    /**
     * Keeps the raw session state because showConfirmationDialog needs it to start the
     * confirmation flow.
     */
    data class UserConfirmationNeeded(
        val sessionState: SplitInstallSessionState
    ) : InstallState() {
        override fun toString(): String {
            return "UserConfirmNeeded(sessionState=$sessionState)"
        }
    }
}
