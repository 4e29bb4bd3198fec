/*
 * Screen for merging chosen documents into one new document, built on the document group creation
 * UI. It relabels that UI, adds drag handling to the documents list, and sends saving to a
 * MergePresenter that is attached in onCreate and detached in onDestroy. canMerge records whether
 * at least two documents are chosen, and updateChosenDocuments warns when fewer are.
 * hideMergeControls turns saving off.
 */
package com.dratavo.signnownew.screen_merge_documents

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dratavo.signnownew.screen_main.fragment.documet_groups.creation.CreateDocumentGroupActivity
import com.meltadex.android.R

import documents.ChosenDocument

import dr.N0

import groups.ChosenDocumentsAdapter
import groups.CreateGroupPresenter

import merge.ChooseDocumentsIntents
import merge.MergePresenter
import merge.MergeView

import org.koin.android.ext.android.get

import presenter.BasePresenter

import touch.DragCallback

import utils.ContentFormatter
import utils.DeviceUtils
import utils.ViewExtensions

import views.ViewIds

import watchers.TextChangeWatcher

class MergeActivity : CreateDocumentGroupActivity(), MergeView {

    companion object {
    }

    private var canMerge = false
    private lateinit var presenter: MergePresenter
    private var previewAdapter : ItemTouchHelper? = null

    /**
     * Calls through the item touch helper built in setupViews; before that the helper is null, so
     * removal does nothing.
     */
    private val onItemRemoved : (RecyclerView.ViewHolder) -> Unit = {viewHolder -> previewAdapter?.B(viewHolder)}
    private val documentsAdapter = ChosenDocumentsAdapter(onItemRemoved)
    private val visibilityListener = TextChangeWatcher { showLoading ->
        setLoading(showLoading)
        showNameError(!showLoading)
    }

    private fun showNameError(isError: Boolean) {
        if (isError) {
            findViewById<EditText>(ViewIds.nameInput).error = getString(R.string.error_merging_doc)
        } else {
            findViewById<EditText>(ViewIds.nameInput).error = null
        }
    }

    private fun showMergingUnavailableDialog() {
        showAlertDialog(
            getString(R.string.warning),
            getString(R.string.document_merging_not_available_error),
            getString(R.string.ok)
        )
    }

    override fun updateDoneState() {
        setCanSave(isLoading && canMerge)
        invalidateOptionsMenu()
    }

    /**
     * Hides the keyboard before merging, then hands the name and the documents to the merge
     * presenter instead of creating a group.
     */
    override fun saveGroup(groupName: String, selectedDocuments: List<ChosenDocument>) {
        DeviceUtils.hideKeyboard(this, getCurrentFocus())
        presenter.mergeDocuments(groupName, selectedDocuments)
    }

    override fun openChooseDocuments() {
        // Passes the current adapter contents so the chooser starts with them; 9964 is the request
        // code.
        startActivityForResult(ChooseDocumentsIntents.create(this, documentsAdapter.documents()), 9964)
    }

    override fun getDocumentStore(): ChosenDocumentsAdapter = documentsAdapter

    override fun getTextWatcher(): TextChangeWatcher = visibilityListener

    /**
     * The base receives a CreateGroupPresenter, while merging goes through the separate
     * MergePresenter kept in this class.
     */
    override fun createPresenter(): BasePresenter<*> {
        presenter = get<MergePresenter>()
        return get<CreateGroupPresenter>()
    }

    override fun setupViews() {
        ViewExtensions.hide(findViewById<TextView>(ViewIds.descriptionText))
        findViewById<TextView>(ViewIds.nameLabel).setText(R.string.merged_doc_name)
        findViewById<EditText>(ViewIds.nameInput).setHint(R.string.enter_new_name)

        // The drag callback works on the same ChosenDocumentsAdapter that the list is given below.
        previewAdapter = ItemTouchHelper(
            DragCallback(getDocumentStore(), R.layout.doc_to_choose_preview_item)
        ).apply {
            attachToRecyclerView(findViewById<RecyclerView>(ViewIds.documentsList))
        }

        findViewById<RecyclerView>(ViewIds.documentsList).apply {
            layoutManager = LinearLayoutManager(this@MergeActivity)
            adapter = getDocumentStore()
            itemAnimator = DefaultItemAnimator()
        }
    }

    override fun updateChosenDocuments(selectedDocuments: List<ChosenDocument>) {
        // Fewer than two documents, for example one, sets canMerge to false and shows the warning
        // dialog; the list is still updated.
        canMerge = selectedDocuments.size >= 2
        if (!canMerge) {
            showMergingUnavailableDialog()
        }
        super.updateChosenDocuments(selectedDocuments)

        // The count comes from the adapter after super has run, not from selectedDocuments.
        val docsCount = getString(R.string.documents_merging, getDocumentStore().documents().size)
        val docsCountString = ContentFormatter.highlight(docsCount, docsCount.N0(" "))
        findViewById<TextView>(ViewIds.documentsCountText).text = docsCountString
    }

    override fun onDocumentPicked(documentGroup: ChosenDocument?) {
        // Puts the picked document first, then any CHOSED_ITEMS from the intent: picking A with
        // extras [B, C] gives [A, B, C]. A null pick or a missing extra adds nothing.
        val list = ArrayList<ChosenDocument>()
        documentGroup?.let { list.add(it) }
        list.addAll(intent.getParcelableArrayListExtra<ChosenDocument>("CHOSED_ITEMS") ?: listOf<ChosenDocument>())
        setSelectedDocuments(list)
    }

    override fun close() {
        finish()
    }

    /**
     * Back asks for confirmation; only the positive button closes, and cancel keeps the selection.
     */
    override fun onBackPressed() {
        showAlertDialog(
            getString(R.string.back_to_documents_folder),
            getString(R.string.documents_you_selected_for_merging_will_be_discarded),
            getString(R.string.go_back),
            getString(R.string.cancel),
            positiveCallback = { close() })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // presenter is lateinit and set only in createPresenter, so that must have run during base
        // creation, or this line throws UninitializedPropertyAccessException.
        presenter.attachView(this)
        presenter.handleIntent(intent)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun hideMergeControls() {
        // invalidateOptionsMenu rebuilds the menu so that the disabled save shows.
        setCanSave(false)
        invalidateOptionsMenu()
    }
}
