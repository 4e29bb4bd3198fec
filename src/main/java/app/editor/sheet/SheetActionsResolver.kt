/*
 * Decides what a sheet action should do in the editor. It first checks whether the action can run
 * at all, then classifies it against the editor's open reasons and the latest document record.
 * getActionState runs resolveAvailability, which either yields UnavailableAction or completes
 * empty. Only when it completes empty does buildActionState zip the permissions with the task
 * record and walk an ordered when-chain, where the first matching branch wins. The private
 * predicates are checks over the action code, mode and reason list; some also read pending links,
 * settings, the self-signer flag or network state.
 */
package app.editor.sheet

import android.content.Context
import com.meltadex.app.actions.ActionsAvailabilityChecker
import com.meltadex.app.actions.SheetAction.CLOSE_AND_DELETE
import com.meltadex.app.actions.SheetAction.CLOSE_AND_DISCARD
import com.meltadex.app.actions.SheetAction.CLOSE_DOCUMENT
import com.meltadex.app.actions.SheetAction.CLOSE_TEMPLATE
import com.meltadex.app.actions.SheetAction.CONTINUE_SIGNING
import com.meltadex.app.actions.SheetAction.CONTINUE_SIGNING_EDITOR
import com.meltadex.app.actions.SheetAction.EXPORT_TO_CLOUDS
import com.meltadex.app.actions.SheetAction.EXPORT_TO_CLOUDS_EDITOR
import com.meltadex.app.actions.SheetAction.FINISH_SIGNING
import com.meltadex.app.actions.SheetAction.MAKE_TEMPLATE
import com.meltadex.app.actions.SheetAction.SAVE
import com.meltadex.app.actions.isInviteAction
import app.instrument.Checkable
import app.picker.SheetAction2
import app.editor.sync.TaskStatusFacade
import app.util2.hasNetworkTransport
import document.DocumentName
import document.DocumentStatus
import editor.feature.EditorMode
import editor.feature.EditorOpenReason
import editor.feature.EditorOpenReason.CREATE_DOCUMENT
import editor.feature.EditorOpenReason.KIOSK
import editor.feature.EditorOpenReason.MERGED_GROUP
import editor.feature.EditorOpenReason.TEMPLATE
import io.reactivex.Maybe
import io.reactivex.Single
import flags.RemoveModalsForSelfSignersFlag
import pdfdata.PendingLinkStore
import ui.AccessScopeSource

class SheetActionsResolver(
    private val settings: Checkable,
    private val accessScopeSource: AccessScopeSource,
    private val pendingLinkStore: PendingLinkStore,
    private val availabilityChecker: ActionsAvailabilityChecker,
    private val context: Context,
    private val taskStatusFacade: TaskStatusFacade
) {
    // region Boolean Conditions

    private fun canEdit(
        editorMode: EditorMode,
        reasons: List<EditorOpenReason>
    ) = editorMode == EditorMode.EDIT &&
            !reasons.contains(CREATE_DOCUMENT) &&
            (pendingLinkStore.hasPendingLink() || settings.hasChanges())

    private fun isRestricted(
        action: SheetAction2,
        reasons: List<EditorOpenReason>,
        editorMode: EditorMode,
        documentName: DocumentName
    ) = isCreatedDocumentAction(action, reasons, documentName) ||
            isTemplateRestricted(reasons, editorMode, action)

    private fun isMakeTemplateAllowed(
        action: SheetAction2,
        reasons: List<EditorOpenReason>
    ) = action.action == MAKE_TEMPLATE &&
            !reasons.contains(CREATE_DOCUMENT)

    private fun isSaveOrFinishAllowed(action: SheetAction2, reasons: List<EditorOpenReason>) =
        isSaveKioskAction(action, reasons) || isFinishSigningAction(action, reasons)

    // endregion

    fun getActionState(
        action: SheetAction2,
        editorMode: EditorMode
    ): Single<SheetActionOutcome> = resolveAvailability(action, editorMode)
        .switchIfEmpty(buildActionState(action, editorMode))

    /**
     * Emits UnavailableAction when the template flag is false, or when the action needs network
     * and none is present. Otherwise it completes empty so that getActionState falls through to
     * buildActionState.
     */
    private fun resolveAvailability(
        action: SheetAction2,
        editorMode: EditorMode
    ): Maybe<SheetActionOutcome> {
        // Read once when the Maybe is built, while the network test below is read when the flag
        // value arrives.
        val isOffline = availabilityChecker.isAvailableOffline(action.action)

        return observeTemplateFlag(action, editorMode)
            .toMaybe()
            .flatMap {
                // Example: an action that is not available offline, with no network, is
                // unavailable even if the flag is true. An offline-capable action with the flag
                // false is also unavailable.
                if ((isOffline || context.hasNetworkTransport()) && it) {
                    Maybe.empty<SheetActionOutcome>()
                } else {
                    Maybe.just<SheetActionOutcome>(SheetActionOutcome.UnavailableAction(action))
                }
            }
    }

    /**
     * Branch order matters: close and export codes are matched before any reason-based rule, so a
     * close action on a just-created document still yields CloseAction.
     */
    private fun buildActionState(
        action: SheetAction2,
        editorMode: EditorMode
    ): Single<SheetActionOutcome> {
        // zipWith waits for both singles; if either fails, the outcome fails and no branch runs.
        return accessScopeSource.fetchPermissions()
            .zipWith(taskStatusFacade.getLatestRecord()) { reasons, documentName ->
                when {
                    isCloseAction(action) ->
                        SheetActionOutcome.CloseAction

                    isExportAction(action) ->
                        SheetActionOutcome.ExportToCloudsAction(action)

                    // Restricted actions become CreateAction. This covers a non-export action on a
                    // just-created document and the template cases from isTemplateRestricted.
                    isRestricted(action, reasons, editorMode, documentName) ->
                        SheetActionOutcome.CreateAction(action)

                    isMakeTemplateAllowed(action, reasons) ->
                        SheetActionOutcome.MakeTemplateAction(action)

                    // canEdit ignores the action itself. In EDIT mode outside document creation, a
                    // pending link or unsaved settings change turns every action still unmatched
                    // here into EditAction, so the continue-signing and save checks below run only
                    // when canEdit is false.
                    canEdit(editorMode, reasons) ->
                        SheetActionOutcome.EditAction(action)

                    isContinueSigningAction(action) ->
                        SheetActionOutcome.FocusNextField

                    // SAVE counts only under KIOSK, and FINISH_SIGNING only when both MERGED_GROUP
                    // and FREE_FORM are present; otherwise they reach DefaultAction.
                    isSaveOrFinishAllowed(action, reasons) ->
                        SheetActionOutcome.SaveAction(action)

                    else -> SheetActionOutcome.DefaultAction(action)
                }
            }
    }

    // region Boolean Utils

    private fun isCloseAction(action: SheetAction2) = with(action) {
        this.action == CLOSE_AND_DELETE ||
                this.action == CLOSE_AND_DISCARD ||
                this.action == CLOSE_DOCUMENT ||
                this.action == CLOSE_TEMPLATE
    }

    private fun isContinueSigningAction(action: SheetAction2) = action.action == CONTINUE_SIGNING ||
            action.action == CONTINUE_SIGNING_EDITOR

    private fun isExportAction(action: SheetAction2) = action.action == EXPORT_TO_CLOUDS ||
            action.action == EXPORT_TO_CLOUDS_EDITOR

    private fun isSaveKioskAction(
        action: SheetAction2,
        reasons: List<EditorOpenReason>
    ): Boolean {
        return action.action == SAVE && reasons.contains(KIOSK)
    }

    private fun isFinishSigningAction(
        action: SheetAction2,
        reasons: List<EditorOpenReason>
    ): Boolean {
        return action.action == FINISH_SIGNING && reasons.contains(MERGED_GROUP) &&
                reasons.contains(EditorOpenReason.FREE_FORM)
    }

    private fun isCreatedDocumentAction(
        action: SheetAction2,
        reasons: List<EditorOpenReason>,
        documentName: DocumentName
    ): Boolean {
        // All conditions must hold. Example: SAVE with CREATE_DOCUMENT, no KIOSK, status CREATED
        // and no MY_SELF is restricted, while the same case with KIOSK is not.
        return reasons.contains(CREATE_DOCUMENT) &&
                action.action != EXPORT_TO_CLOUDS &&
                !reasons.contains(KIOSK) &&
                documentName.overallStatus == DocumentStatus.CREATED && isMySelfAllowed(reasons)
    }

    /**
     * With the flag off, MY_SELF blocks the created-document restriction; with it on, MY_SELF has
     * no effect here.
     */
    private fun isMySelfAllowed(reasons: List<EditorOpenReason>) =
        RemoveModalsForSelfSignersFlag.isEnabled() || !reasons.contains(EditorOpenReason.MY_SELF)

    /**
     * Applies only when TEMPLATE is among the reasons. Either the SIGN-mode check or the EDIT-mode
     * invite check then restricts the action.
     */
    private fun isTemplateRestricted(
        reasons: List<EditorOpenReason>,
        editorMode: EditorMode,
        action: SheetAction2
    ) = reasons.contains(TEMPLATE) &&
            (isSignTemplateRestricted(editorMode, action, reasons) ||
                    isInviteEditRestricted(editorMode, action))

    private fun isInviteEditRestricted(editorMode: EditorMode, action: SheetAction2) =
        editorMode == EditorMode.EDIT && action.action.isInviteAction

    /**
     * Only SIGN mode counts here; KIOSK in the reasons or a continue-signing code keeps the action
     * unrestricted.
     */
    private fun isSignTemplateRestricted(
        editorMode: EditorMode,
        action: SheetAction2,
        reasons: List<EditorOpenReason>
    ) = editorMode == EditorMode.SIGN &&
            (action.action != EXPORT_TO_CLOUDS || action.action != EXPORT_TO_CLOUDS_EDITOR) &&
            !reasons.contains(KIOSK) && isContinueSigningAction(action).not()

    private fun observeTemplateFlag(
        action: SheetAction2,
        editorMode: EditorMode
    ): Single<Boolean> {
        // Gives false only for FINISH_SIGNING in SIGN mode when the reasons hold TEMPLATE or
        // MERGED_GROUP and there is no network; every other combination gives true.
        return accessScopeSource.fetchPermissions()
            .map { reasons ->
                val isTemplate = reasons.contains(TEMPLATE)
                val isSignMode = editorMode == EditorMode.SIGN
                val isFinishSigning = action.action == FINISH_SIGNING
                val isMergedGroup = reasons.contains(MERGED_GROUP)
                val isNetworkAvailable = context.hasNetworkTransport()

                when {
                    // Example: FINISH_SIGNING in SIGN mode with reasons [TEMPLATE] while offline
                    // gives false, which resolveAvailability turns into UnavailableAction.
                    isFinishSigning && isTemplate && isSignMode -> isNetworkAvailable
                    isFinishSigning && isMergedGroup && isSignMode -> isNetworkAvailable
                    else -> true
                }
            }
    }

    // endregion
}
