/*
 * Runs a document editor as a kiosk in which one signer after another fills the same document;
 * each finished or restarted session relaunches this screen with a fresh user id. The activity
 * forwards sheet actions, the passcode dialog and the view model's close events into
 * dispatchEvent. dispatchEvent acts on an event only once the view model's saveSignal emits.
 * Field-count updates from the view model may open a one-time completion dialog, whose
 * confirmation calls back into the view model's done handling.
 */
package com.dratavo.signnownew.selvavan._v2.mode_kiosk

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import autocomplete.AutoCompleteService
import com.dratavo.signnownew.actions.SheetAction
import com.dratavo.signnownew.selvavan._v2.data.FieldsCount
import com.dratavo.signnownew.selvavan._v2.data.KioskModeSessionProperties
import di.editorScope
import editor.BaseSignActivity
import ext.observe
import ext.subscribeSafely
import kiosk.KioskDialogs
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.parameter.parametersOf
import passcode.PassCodeDialog
import reactive.Observable
import sheet.ActionItem
import sheet.SheetActionItem
import java.util.UUID

class EditorActivityKioskMode :
    BaseSignActivity<EditorKioskModeViewModel, KioskModeSessionProperties>(),
    KioskDialogs {

    /**
     * Starts the editor with the session properties stored under the same extra key that a restart
     * rewrites.
     */
    companion object Launcher {
        fun launch(activity: Activity, properties: KioskModeSessionProperties){
            activity.startActivity(
                Intent(activity, EditorActivityKioskMode::class.java)
                    .putExtra("t4sdfa", properties)
            )
        }
    }

    /**
     * The view model lives in the editor Koin scope for this activity's scopeId and receives the
     * session properties as its constructor parameter.
     */
    override val viewModel by lazy {
        val scope = getKoin().editorScope(scopeId)
        scope.getViewModel<EditorKioskModeViewModel>(this) {
            parametersOf(sessionProperties)
        }
    }

    override val sheetActions: List<ActionItem> get() = listOf(
        SheetActionItem(SheetAction.ERASE_AND_RESTART),
        SheetActionItem(SheetAction.EXIT_KIOSK)
    )


    /**
     * Only the two actions listed in sheetActions are expected here; any other action throws
     * through error().
     */
    override val actionHandler: (ActionItem) -> Unit = {
        when (it.action) {
            SheetAction.ERASE_AND_RESTART -> {
                dispatchEvent(KioskEvent.RestartEvent)
            }
            SheetAction.EXIT_KIOSK -> {
                showPassCodeDialog()
            }
            else -> error("Action ${it.action} not handled by action sheet")
        }
    }

    private val kioskSettings by lazy {
        sessionProperties.kioskSettings
    }

    /**
     * NONE skips synchronization, so the service should be read only from the main thread, as
     * onCreate does.
     */
    private val service by lazy(LazyThreadSafetyMode.NONE) {
        getKoin()
            .get<AutoCompleteService>()
    }

    // The completion dialog is offered only once per session.
    private var autoCompleteAvailable = true

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // When this returns true, nothing else in onCreate runs.
        if (shouldStopSession()) {
            return
        }

        openSettingsIfIncomplete()

        // Autocomplete stays off for the whole kiosk session.
        service.enabled = false

        // Fires after a successful download: with no title and no message configured the session
        // restarts at once, otherwise restart waits for the user to confirm the dialog.
        observe(viewModel.closeEvents) {
            if (kioskSettings.title.isEmpty() && kioskSettings.message.isEmpty()) {
                dispatchEvent(KioskEvent.RestartEvent)
            } else {
                showConfirmationDialog(
                    supportFragmentManager,
                    kioskSettings.title,
                    kioskSettings.message
                ) {
                    dispatchEvent(KioskEvent.RestartEvent)
                }
            }
        }

        // Each field-count update is checked against the auto-complete rule below.
        observe(viewModel.fieldsCountData, ::checkForFilledFields)
    }

    private fun checkForFilledFields(count: FieldsCount) {

        // A document without fields never offers completion, even though 0 filled of 0 required
        // would otherwise match.
        if (count.total == 0) {
            return
        }

        // For example, 3 of 3 required fields filled with auto-complete on opens the dialog; a
        // later update with 3 of 3 does not, because the flag below is already cleared.
        if (count.requiredFilled == count.required &&
            kioskSettings.autoCompleteEnabled &&
            autoCompleteAvailable
        ) {

            showCompletionDialog(supportFragmentManager) {
                viewModel.onDoneClicked()
            }

            // The flag is cleared as soon as the dialog is shown, not when it is confirmed.
            autoCompleteAvailable = false
        }
    }

    /**
     * A correct passcode exits the kiosk; a reset only dismisses, which still waits for the save
     * signal but then does nothing.
     */
    private fun showPassCodeDialog() {
        val dialog = PassCodeDialog
            .create(kioskSettings.passCode)
        dialog.onPassCodeEntered {
            dispatchEvent(KioskEvent.ExitEvent)
        }
        dialog.onReset {
            dispatchEvent(KioskEvent.DismissEvent)
        }
        dialog.show(supportFragmentManager, "PassCodeDialog")
    }

    /**
     * The event is carried into viewModel.saveSignal, so it is handled only after that signal
     * emits; errors go to the activity's onError handler.
     */
    private fun dispatchEvent(event: KioskEvent) {
        Observable
            .just(event)
            .flatMap { viewModel.saveSignal }
            .subscribeSafely(
                onNext = {
                    when (event) {
                        KioskEvent.RestartEvent -> {
                            finish()
                            // Relaunch the editor with a fresh id for the next signer.
                            val properties = sessionProperties
                                .copy(userId = UUID.randomUUID().toString())

                            // Reuses this activity's own intent, replacing the properties extra,
                            // so the new instance keeps any other extras.
                            intent.putExtra("t4sdfa", properties)
                            startActivity(intent)
                        }
                        KioskEvent.ExitEvent -> {
                            finish()
                        }
                        // DismissEvent exists so the passcode reset still goes through the save
                        // step.
                        KioskEvent.DismissEvent -> {
                            /*no-op*/
                        }
                    }
                },
                onError = this::onError
            )
    }

    // Shows the prompt dialog unless both its title and message are empty.
    private fun openSettingsIfIncomplete() {
        if (kioskSettings.promptTitle.isNotEmpty() || kioskSettings.promptMessage.isNotEmpty()) {
            showPromptDialog(supportFragmentManager, kioskSettings)
        }
    }

    /**
     * Exit finishes the activity, Restart relaunches it for a new signer, and Dismiss only saves.
     */
    private sealed class KioskEvent {
        object ExitEvent : KioskEvent()
        object DismissEvent : KioskEvent()
        object RestartEvent : KioskEvent()
    }
}
