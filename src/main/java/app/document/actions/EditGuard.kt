/*
 * Decides, when an invite action opens the editor in edit mode, whether network configuration is
 * applied as part of the open. inviteEditCheck fetches the access scope, and unless it holds the
 * template or merged-group reason, it runs QuickInviteFlag.trackCurrent and then checkEditAllowed.
 * Every other case completes immediately. Failures of the configuration step are reported to the
 * toolbar and the error reporter instead of being returned.
 */
package app.document.actions

import app.picker.ActionDescriptor
import app.reporting.ErrorReporter
import app.textinput.actions.ToolbarCallbacks
import com.meltadex.app.actions.isInviteAction
import editor.feature.EditorMode
import editor.feature.EditorOpenReason
import io.reactivex.Completable
import flags.QuickInviteFlag
import network.config.NetworkConfigProvider
import ui.AccessScopeSource

class EditGuard internal constructor(
    private val accessScopeSource: AccessScopeSource,
    private val networkConfigProvider: NetworkConfigProvider,
    private val analytics: ErrorReporter,
    private val crashReporter: ToolbarCallbacks
) {

    /**
     * Wraps the configuration failure so the recorded exception has its own type while the
     * original stays as the cause.
     */
    private class GuardException(
        cause: Throwable
    ) : Exception(cause)

    fun inviteEditCheck(
        action: ActionDescriptor,
        mode: EditorMode
    ): Completable {
        val inviteFlag = action.isInviteAction
        return if (inviteFlag && mode == EditorMode.EDIT) {
            accessScopeSource.fetchPermissions()
                .flatMapCompletable {
                    val isTemplate = it.contains(EditorOpenReason.TEMPLATE)
                    val isMerged =
                        it.contains(EditorOpenReason.MERGED_GROUP)

                    // For example, a scope holding only TEMPLATE completes at once, while a scope
                    // holding neither reason tracks the flag first.
                    if (!isTemplate && !isMerged) {
                        return@flatMapCompletable QuickInviteFlag.trackCurrent()
                            .doOnComplete {
                                // This runs in doOnComplete, so the returned Completable completes
                                // without waiting for the configuration request.
                                checkEditAllowed()
                            }
                    } else {
                        Completable.complete()
                    }
                }
        } else {
            Completable.complete()
        }
    }

    private fun checkEditAllowed() {
        // Configuration is applied only when QuickInviteFlag reports the alternative as active;
        // otherwise nothing else runs.
        if (QuickInviteFlag.isFlutterAlternative().not()) {
            return
        }

        // Fire-and-forget subscription; on failure the toolbar is told the opening failed and the error is
        // recorded, but nothing propagates to the caller.
        networkConfigProvider.applyConfig()
            .subscribe(
                { noOp() },
                {
                    crashReporter.onOpeningFailed()
                    analytics.recordException(
                        GuardException(it)
                    )
                }
            )
    }

    private fun noOp() {
        // Completion needs no handling.
    }
}
