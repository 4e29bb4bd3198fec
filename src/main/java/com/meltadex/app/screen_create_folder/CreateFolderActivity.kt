/*
 * Lets the user name a folder and pick documents for it, then asks the view model to create it.
 * Document ids come back from the selector screen through onActivityResult and go to
 * viewModel.loadDocuments. The view model's selectedDocs then refill the adapter, and each adapter
 * change calls adapterStateChanged to show or hide the grid. If the intent carries a folder id,
 * that folder is loaded on create. A doneEvent from the view model finishes the screen with
 * RESULT_OK. Subclasses can override the button text, the selector launch and the create step.
 */
package com.meltadex.app.screen_create_folder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.ui.binding.CreateFolderBinding as ActivityCreateFolderBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelHost
import com.meltadex.app_core.mvvm.bindToActivity
import app.createfolder.CreateFolderViewModel
import app.createfolder.SelectedDocsAdapter
import ui.decoration.GridSpacingDecoration
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.paywall2.Feature
import app.pelledex.SelectFolderAim
import app.pelledex.createIntent
import app.signing2.sendWithRetry
import app.util2.getTextString
import utils.hideKeyboard
import app.util2.observeLiveData
import app.util2.setResultAndFinish

open class CreateFolderActivity : BaseActivity(R.layout.activity_create_folder),
    ViewModelHost<CreateFolderViewModel> {

    override val viewModel: CreateFolderViewModel
            by viewModel()

    protected val viewBinding by viewBinding(ActivityCreateFolderBinding::bind)
    /**
     * Built when the activity object is constructed, with its first argument resolved through
     * Koin's get(). adapterStateChanged is passed as the callback that keeps the list's visibility
     * in step with the adapter's contents.
     */
    protected val adapter = SelectedDocsAdapter(
            get(),
            ::adapterStateChanged,
    )

    /**
     * Read lazily from the intent and null when the extra is absent. When null, onCreate skips
     * loadFolder and createFolder never reaches the view model.
     */
    private val folderId: String? by lazy { intent.getStringExtra(ARG_FOLDER_ID) }

    protected open val primaryButtonTextId = R.string.create_folder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.create_folder_screen_title)

        setupViews()

        bindToActivity(this, this)
        observeLiveData(viewModel.selectedDocs) { adapter.setDocuments(it) }
        observeLiveData(viewModel.doneEvent) { setResultAndFinish(Activity.RESULT_OK) }

        folderId?.let {
            viewModel.loadFolder(it)
        }
    }

    private fun setupViews() {
        viewBinding.documentsList.run {
            // Vertical grid with four columns.
            layoutManager = GridLayoutManager(this@CreateFolderActivity, 4, RecyclerView.VERTICAL, false)
            adapter = this@CreateFolderActivity.adapter
            addItemDecoration(GridSpacingDecoration(R.dimen.view_indent_24dp, R.dimen.view_indent_24dp))

            // Sets the starting visibility, so the list stays hidden until the adapter holds
            // documents.
            isVisible = this@CreateFolderActivity.adapter.hasDocuments()
        }

        viewBinding.addDocumentsButton.run {
            setOnClickListener { openDocumentSelector() }
        }

        viewBinding.actionFooter.run {
            setPrimaryBtnText(primaryButtonTextId)
            setPrimaryBtnOnClickListener { createFolder() }
        }

        // Puts the cursor at the end of any prefilled name. The length falls back to 0 when there
        // is no edit text.
        val textLength = viewBinding.nameInputLayout.editText?.getTextString()?.length ?: 0
        viewBinding.nameInputLayout.editText?.setSelection(textLength)
    }

    open fun adapterStateChanged() {
        viewBinding.documentsList.isVisible = adapter.hasDocuments()
    }

    protected open fun openDocumentSelector() {

        val aim = SelectFolderAim.FolderAim(viewModel.folderType)
        // The ids already shown are passed with the aim, so the selector receives the current
        // selection.
        val currentIds = ArrayList(adapter.getDocumentIds())
        val intent = createIntent(this, aim, currentIds)
        startActivityForResult(intent, REQUEST_CODE_SELECT_DOCS)
    }

    protected open fun createFolder() {
        hideKeyboard(currentFocus)

        // The block reads the name only when it runs, so the text current at that moment is used.
        sendWithRetry(this, Feature.ADD_FOLDER) {
            val name = viewBinding.nameInputLayout.editText?.getTextString()

            // Nothing is sent unless a folder id exists and the name has a non-whitespace
            // character. For example, "  " is blank and is dropped.
            if (folderId != null && name != null && !name.isBlank()) {
                viewModel.createFolder(name, folderId!!, adapter.getDocumentIds())
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SELECT_DOCS && resultCode == Activity.RESULT_OK) {
            // A missing intent or extra gives an empty list, which is still passed to
            // loadDocuments.
            val ids = data?.getStringArrayListExtra("SELECTED_DOCUMENTS_IDS_KEY")
                ?: emptyList()
            viewModel.loadDocuments(ids)
        }
    }

    companion object {
        /**
         * Matches selector results in onActivityResult.
         */
        private const val REQUEST_CODE_SELECT_DOCS = 4438
        private const val ARG_FOLDER_ID = "folder_id"
    }
}
