/*
 * Converts raw Play session states into InstallState, throwing a SplitInstallError whenever the
 * state carries an error code other than NO_ERROR. ModuleInstaller calls map inside an Rx map, so
 * the throw ends that install stream with the error.
 */
package app.modules

import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus

class SplitStateMapper {

    private fun throwOnError(state: SplitInstallSessionState) {
        val category = if (state.errorCode() != SplitInstallErrorCode.NO_ERROR) {
            SplitInstallError.fromErrorCode(code = state.errorCode())
        } else {
            null
        }

        // The elvis operator throws the error when one exists; otherwise the return branch leaves
        // the method normally.
        throw category ?: return
    }

    private fun toDownloading(state: SplitInstallSessionState): InstallState.Downloading {
        return InstallState.Downloading(
            bytesLoaded = state.bytesDownloaded(),
            bytesTotal = state.totalBytesToDownload()
        )
    }

    fun map(state: SplitInstallSessionState): InstallState {
        // The error check runs before the status switch, so an error-coded state throws whatever
        // its status is.
        throwOnError(state = state)

        return when (val code = state.status()) {
            SplitInstallSessionStatus.PENDING -> InstallState.Pending
            SplitInstallSessionStatus.DOWNLOADING -> toDownloading(state = state)
            SplitInstallSessionStatus.INSTALLING -> InstallState.Installing
            SplitInstallSessionStatus.INSTALLED -> InstallState.Installed
            SplitInstallSessionStatus.CANCELED -> InstallState.Canceled
            SplitInstallSessionStatus.CANCELING -> InstallState.Canceling
            SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> {
                InstallState.UserConfirmationNeeded(
                    sessionState = state
                )
            }
            else -> InstallState.Other(code = code)
        }
    }
}
