/*
 * Extends the sign-mode editor view model for kiosk sessions. It limits the bottom-sheet actions
 * and gates the done step on the interactor's completion state. It downloads the signed document
 * under a date-stamped name, then emits closeEvents. The kiosk activity observes closeEvents to
 * restart or confirm the session, so closeEvents fires only after a successful download.
 */
package com.dratavo.signnownew.selvavan._v2.mode_kiosk

import androidx.lifecycle.MutableLiveData
import com.dratavo.signnownew.actions.SheetAction
import com.dratavo.signnownew.selvavan.DownloadType
import com.dratavo.signnownew.selvavan._v2.data.KioskModeSessionProperties
import com.dratavo.signnownew.selvavan._v2.mode_sign.EditorSignViewModel
import com.dratavo.signnownew.view.bottom_persistent_view.FieldToolViewShadowProvider
import dates.DateFormats
import dialogs.DocumentDialog
import editor.EditorInteractor
import editor.ModeState
import events.ShowError
import fields.FieldDuplicator
import instruments.EditorInstrumentHelper
import messages.ErrorMessages
import model.ActionFlags
import model.DownloadRequests
import sheet.ActionItem
import sheet.SheetActionEvent

class EditorKioskModeViewModel constructor(
    sessionProperties: KioskModeSessionProperties,
    fieldDuplicator: FieldDuplicator,
    private val interactor: EditorInteractor,
    editorInstrumentHelper: EditorInstrumentHelper,
    fieldToolViewShadowProvider: FieldToolViewShadowProvider,
) : EditorSignViewModel<KioskModeSessionProperties>(
    sessionProperties = sessionProperties,
    fieldDuplicator = fieldDuplicator,
    interactor = interactor,
    editorInstrumentHelper = editorInstrumentHelper,
    fieldToolViewShadowProvider = fieldToolViewShadowProvider
) {

    /**
     * Posted only from requestDownload's success path; carries no data, only the signal.
     */
    val closeEvents = MutableLiveData<Unit>()

    /**
     * While the mode state holds loaded Data, the sheet offers three field-navigation actions; in
     * any other state, including no value yet, only the long-form date toggle is shown.
     */
    override fun buildActions(actionFlags: ActionFlags, isOwner: Int): List<ActionItem> =
        when (modeStateData.value){
            is ModeState.Data -> listOf(
                SheetActionEvent(SheetAction.AUTO_FILL_FIELDS, enabled = actionFlags.autoFillFields),
                SheetActionEvent(SheetAction.FOCUS_NEXT_FIELD, enabled = actionFlags.focusNextField),
                SheetActionEvent(SheetAction.REQUIRED_FIELDS_ONLY, enabled = actionFlags.requiredFieldsOnly)
            )
            else -> listOf(
                SheetActionEvent(SheetAction.LONG_FORM_DATE, enabled = actionFlags.longFormDate)
            )
        }

    /**
     * Called from the activity's completion dialog as well as from the normal done flow.
     */
    override fun onDoneClicked() {

        fun confirm(){
            dialogData.postValue(DocumentDialog.confirmation { requestDownload() })
        }

        fun hide(){
            dialogData.postValue(DocumentDialog.hidden())
        }

        // A completed or filled document gets a confirmation dialog whose callback starts the
        // download; otherwise the document dialog is hidden.
        fun check(){
            when {
                interactor.isCompleted() -> confirm()
                interactor.isFilled() -> confirm()
                else -> if (interactor.isFilled()) error("unhandled DONE case") else hide()
            }
        }

        check()
    }

    private fun requestDownload() {
        // Read once so the download request, owner and email all come from the same session
        // snapshot, including the userId set on restart.
        val properties = sessionProperties
        interactor
            .download(
                request = properties
                    .run {
                        // The new file name is the document name followed by a space and the
                        // current date from DateFormats.
                        val name = "$documentName ${DateFormats.format()}"
                        // The kiosk settings travel with the request, and no download result is
                        // returned to the caller.
                        DownloadRequests.Download(
                            documentId = documentId,
                            settings = kioskSettings,
                            documentNewName = name,
                            type = DownloadType.DownloadWithoutResult
                        )
                    },
                owner = properties.userId,
                email = properties.userEmail
            )
            .doOnSuccess { closeEvents.value = Unit }
            .doOnError { dispatchEvent(ShowError(ErrorMessages.defaultError())) }
            .also { single ->
                subscribeWithLoading(
                    single = single
                )
            }
    }
}
