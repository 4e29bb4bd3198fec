/*
 * Activity for edit mode that connects a session-scoped EditorEditViewModel to the editor screen.
 * Feature flags decide the done-sheet title and whether the time-stamp list is hidden or shown per
 * instrument tab. View-model streams drive an export dialog through DocumentProcessor and a
 * document-name prompt. Results for request codes 3453 and 7657 come back through
 * onActivityResult.
 */
package com.dratavo.signnownew.selvavan._v2.mode_edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dratavo.signnownew.actions.SheetAction
import com.dratavo.signnownew.selvavan._v2.data.EditModeSessionProperties
import com.dratavo.signnownew.selvavan._v2.data.EditorInstrumentTab
import com.dratavo.signnownew.view.bottom_persistent_view.SnEditorInstrumentBar
import com.meltadex.android.R
import com.meltadex.editor.ui.views.SnEditorView
import dialogs.DocumentDialog
import editing.BaseEditorActivity
import extensions.hide
import extensions.observe
import extensions.showIf
import features.FeatureFlags
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.parameter.parametersOf
import processing.DocumentDialogType
import processing.DocumentProcessor
import prompts.DocumentNamePrompt
import routing.DocumentsRoute
import scopes.sessionScope
import sheetactions.ActionItem
import sheetactions.SheetActionEvent
import toggles.FeatureGate
import views.ViewIds

class EditorActivityEditDocuments
    : BaseEditorActivity<EditorEditViewModel, EditModeSessionProperties>(), DocumentNamePrompt {

    // Built only on first use, from the Koin session scope keyed by scopeId, with
    // sessionProperties passed as the parameter.
    override val vm: EditorEditViewModel by lazy {
        getKoin().sessionScope(scopeId).getViewModel(
            this,
            EditorEditViewModel::class,
            null
        ) { parametersOf(sessionProperties) }
    }

    // Evaluated once, when the activity is constructed. Both flags must be on to get
    // select_actions; if either is off, are_you_done_editing is used.
    override val titleResId =
        if (FeatureGate.isEnabled(FeatureFlags.doneActionSheet()) &&
            FeatureGate.isEnabled(FeatureFlags.editDoneActionSheet())
        ) {
            R.string.select_actions
        } else {
            R.string.are_you_done_editing
        }

    // Reads the time stamps from the editor view when the action runs, so the view must already be
    // inflated.
    override val actionHandler: (ActionItem) -> Unit = {
        vm.onDoneClicked(it.actionType, findViewById<SnEditorView>(ViewIds.editor_view).timeStamps)
    }

    private val documentProcessor by inject<DocumentProcessor>()

    companion object Launcher {

        //region Open routes

        fun start(activity: Activity, properties: EditModeSessionProperties) {
            // Request code 311 identifies this screen's result to the caller's onActivityResult.
            activity.startActivityForResult(
                Intent(activity, EditorActivityEditDocuments::class.java).apply {
                    putExtra("t4sdfa", properties)
                },
                311
            )
        }

        fun startFromFragment(fragment: Fragment, properties: EditModeSessionProperties) {
            // If the fragment has no host activity, no intent is built and nothing is started.
            // When it is attached, the result goes back to the fragment.
            fragment.activity?.also {
                fragment.startActivityForResult(
                    Intent(it, EditorActivityEditDocuments::class.java).apply {
                        putExtra("t4sdfa", properties)
                    },
                    311
                )
            }
        }

        //endregion
    }

    // Only SheetActionEvent items are handled. Any other ActionItem is ignored here and never
    // reaches super.
    override fun onSheetAction(action: ActionItem) {
        if (action is SheetActionEvent) {
            when (action.actionType) {
                // Long-form date and saved-signature toggles are stored straight into
                // editorPreferences. Every other action type is passed to the base class.
                SheetAction.LONG_FORM_DATE -> editorPreferences.setLongFormDate(action.value)
                SheetAction.USE_SAVED_SIGNATURES -> editorPreferences.setUseSavedSignatures(action.value)
                else -> super.onSheetAction(action)
            }
        }
    }

    override fun setupInstrumentBar() {
        // With the flag on, the list stays hidden and no tab listener is installed.
        if (FeatureGate.isEnabled(FeatureFlags.hideTimeStamps())) {
            findViewById<RecyclerView>(ViewIds.ssv_time_stamps_list).hide()
        } else {
            // The list is shown only on the Fields tab and only when the session is not a
            // template.
            findViewById<SnEditorInstrumentBar>(ViewIds.ssv_instruments).setOnTabChangeListener {
                findViewById<RecyclerView>(ViewIds.ssv_time_stamps_list)
                    .showIf(it == EditorInstrumentTab.Fields && !sessionProperties.isTemplate())
            }
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        with(vm) {
            // For each emitted document id, the processor runs the create dialog type. Its
            // callback builds a DocumentDialog, which exports that template using the id as the
            // file name and the editor's current time stamps.
            observe(documentIdLiveData) { documentId ->
                documentProcessor.process(supportFragmentManager, DocumentDialogType.create()) { template ->
                    val dialog = DocumentDialog.newInstance {
                        vm.prepareDocumentExport(
                            template = template,
                            context = this@EditorActivityEditDocuments,
                            fileName = documentId,
                            timeStampList = findViewById<SnEditorView>(ViewIds.editor_view).timeStamps
                        )
                    }
                    showDialogFragment(supportFragmentManager, dialog)
                }
            }
            observe(documentNameLiveData) {
                // Prompts with the emitted name and hands the result to
                // createDocumentFromTemplate.
                showDialog(supportFragmentManager, it, vm::createDocumentFromTemplate)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The base class sees every result before the codes handled here.
        super.onActivityResult(requestCode, resultCode, data)

        // The export result is forwarded with its raw data, which may be null, and its resultCode.
        if (requestCode == 3453) {
            vm.onExportResult(context = this, data = data, resultCode = resultCode)
        }
        // Routes to the documents screen for this code whatever the resultCode is.
        if (requestCode == 7657) {
            routeTo(DocumentsRoute())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns right after super.onCreate when the session has to stop.
        if (shouldStopSession()) {
            return
        }
    }
}
