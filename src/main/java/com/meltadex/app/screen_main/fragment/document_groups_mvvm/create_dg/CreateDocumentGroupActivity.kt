/*
 * Reuses the folder-creation screen to build a document group, replacing its title, hint, button
 * text and default name. createFolder hides the keyboard and sends the typed name with the
 * adapter's current document ids to assignDocumentsToGroup. Each value emitted by the view model's
 * groupName publishes a tracking event and shows a completion dialog. A positive answer there
 * routes to that group's details. The action footer's bottom offset follows whether the adapter
 * holds documents, so it is set once in onCreate and again on every adapter change.
 */
package com.meltadex.app.screen_main.fragment.document_groups_mvvm.create_dg

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.meltadex.android.R
import com.meltadex.app.screen_create_folder.CreateFolderActivity
import app.dialog3.DialogButton
import valmelix.DocumentGroupAssignViewModel
import tracking.DocGroupCreatedEvent as CreateDocumentGroupEvent
import extensions.applyBottomOffset
import app.util2.getTextString
import utils.hideKeyboard
import extensions.observe
import app.util2.setResultAndFinish
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.navigation.route.DocumentGroupDetailsRoute
import app.pelledex.createIntent
import app.pelledex.SelectFolderAim

class CreateDocumentGroupActivity : CreateFolderActivity(), CreateDocumentGroupView {


    override val viewModel: DocumentGroupAssignViewModel by viewModel()
    override val primaryButtonTextId: Int = R.string.create_group

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.create_document_group)
        viewBinding.nameInputLayout.setHint(R.string.choose_name_for_dg)
        // Prefills a default group name, so the user can confirm without typing.
        viewBinding.nameInputLayout.editText?.setText(getString(R.string.dg_stub_name))
        viewBinding.actionFooter.applyBottomOffset(adapter.hasDocuments())
        observe(viewModel.groupName) { showCompletionDialog(it) }
    }

    private fun showCompletionDialog(groupName: String) {
        viewModel.publishEvent(CreateDocumentGroupEvent())
        observe(showCompletion()) {
            if (it == DialogButton.POSITIVE) {
                routeTo(
                    DocumentGroupDetailsRoute(groupName)
                )
            }
        }
    }

    override fun adapterStateChanged() {
        super.adapterStateChanged()
        // Recomputed here because the document list can change after onCreate, for example when
        // the selector returns.
        viewBinding.actionFooter.applyBottomOffset(adapter.hasDocuments())
    }

    /**
     * Passes the ids already in the adapter so the selector starts from the current choice; its
     * result uses request code 4438.
     */
    override fun openDocumentSelector() {
        startActivityForResult(
            createIntent(this, SelectFolderAim.CreateDocumentGroup, ArrayList(adapter.getDocumentIds())),
            4438
        )
    }


    override fun createFolder() {
        hideKeyboard(currentFocus)
        // If the layout has no edit text or the text is null, nothing is sent and the screen stays
        // open.
        viewBinding.nameInputLayout.editText
            ?.getTextString()
            ?.let { name -> viewModel.assignDocumentsToGroup(name, adapter.getDocumentIds()) }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a cancelled result for request code 1532 is handled here, finishing this screen
        // with RESULT_OK. Every result is still forwarded to the superclass.
        if (requestCode == 1532 && resultCode == RESULT_CANCELED) {
            setResultAndFinish(Activity.RESULT_OK)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Both launchers use request code 8864, so callers match the result the same way whichever
     * entry point they used.
     */
    companion object Launcher {
        fun start(activity: Activity) {
            val i = Intent(activity, CreateDocumentGroupActivity::class.java)
            activity.startActivityForResult(i, 8864)
        }

        fun startFromFragment(fragment: Fragment) {
            val i = Intent(fragment.context, CreateDocumentGroupActivity::class.java)
            fragment.startActivityForResult(i, 8864)
        }
    }
}
