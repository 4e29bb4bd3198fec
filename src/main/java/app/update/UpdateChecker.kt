/*
 * Decides whether to show an update prompt for an activity: checkForUpdates fetches version data
 * from UpdateRepository, StateMapper turns it into an UpdateState, and showDialogFor hands any
 * required update to UpdateDialogPresenter. Repository failures are wrapped in
 * UpdateCheckException before they reach the ErrorHandler. The dialogShown flag is shared between
 * the check and the presenter's confirm callback, so once it is set, later calls return without
 * fetching or showing anything.
 */
package app.update

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import app.errors.ErrorHandler
import app.errors2.ErrorWrapper
import app.navigation.Text2
import app.util2.hasNetworkTransport
import util.subscribeObservableOnIoMain

import io.reactivex.SingleSource
import io.reactivex.Single

/**
 * It prompts:
 * 1. to upgrade if current version of app is below recommended ([FolderState.RECOMMENDED])
 *
 * or
 * 2. to upgrade if version is below minimum or excluded ([FolderState.MANDATORY])
 */
internal class UpdateChecker(
    private val repository: UpdateRepository,
    private val errorReporter: ErrorHandler,
    private val context: Context,
) {
    /**
     * Set only from the presenter's onConfirm callback, so a mandatory dialog leaves it false
     * unless the user presses the negative button.
     */
    private var dialogShown = false

    fun checkForUpdates(activity: AppCompatActivity) {
        // Each guard returns before any request is made: a prompt was already confirmed, the
        // activity is a RouteProvider, or no network transport is reported.
        if (dialogShown || activity is RouteProvider || !context.hasNetworkTransport()) {
            return
        }

        fetchUpdateState()
            .subscribeObservableOnIoMain(
                predicate = { showDialogFor(activity, it) },
                onError = { errorReporter.handle(it) },
            )
    }

    private fun showDialogFor(
        activity: AppCompatActivity,
        state: UpdateState,
    ) {
        // NoUpdate does nothing; an error never reaches here because it goes to errorReporter
        // instead.
        when (state) {
            is UpdateState.UpdateRequired ->
                UpdateDialogPresenter(activity).showUpdateDialog(state.mode) { dialogShown = true }

            UpdateState.NoUpdate -> Unit
        }
    }

    private fun fetchUpdateState(): Single<UpdateState> =
        repository
            .getVersionInfo()
            .map { StateMapper(it) }
            .onErrorResumeNext { e: Throwable -> ErrorResultMapper(e) }

    private object StateMapper {
        operator fun invoke(versionInfo: VersionInfo): UpdateState =
            when {
                // Checked first, so mandatory wins: current 30 with minimum 35 and recommended 40
                // yields MANDATORY, not RECOMMENDED.
                versionInfo.isBelowMinimum() || versionInfo.isExcluded() -> {
                    UpdateState.UpdateRequired(FolderState.MANDATORY)
                }

                versionInfo.isBelowRecommended() -> {
                    UpdateState.UpdateRequired(FolderState.RECOMMENDED)
                }

                else -> {
                    UpdateState.NoUpdate
                }
            }
    }

    private object ErrorResultMapper {
        /**
         * Replaces any repository error with UpdateCheckException, which carries the original
         * throwable as its cause.
         */
        operator fun invoke(e: Throwable): SingleSource<out UpdateState> = Single.error(UpdateCheckException(e))
    }

    private class UpdateCheckException(
        exception: Throwable,
    ) : ErrorWrapper(Text2.Literal("Something went wrong while checking for updates"), exception)
}
