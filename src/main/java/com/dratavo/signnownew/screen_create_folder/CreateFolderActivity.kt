/*
 * Screen for creating a folder inside a parent folder, whose id arrives as the "folder_id" intent
 * extra. The user types a name, opens the document picker to choose documents, and presses the
 * button to create the folder. Picker results go to the view model as ids, and the resulting items
 * come back through folderItems into the grid adapter. The button calls createFolder on the view
 * model, and its createdEvent closes the screen with RESULT_OK. Open members let subclasses change
 * the button title, the picker step, the create step and the button-state hook.
 */
package com.dratavo.signnownew.screen_create_folder

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import aa.DocumentsAdapter
import com.alratia.app_features_and_subscriptions.Features
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity

import gg.withFeature
import im.ImageLoader
import km.finishWithResult
import km.hideKeyboard
import km.observeData
import km.setDrawables
import km.textAsString
import kotlinx.android.synthetic.main.activity_create_folder.*
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import yd.DocumentPickerMode
import yd.documentPickerIntent
import ye.SpacingItemDecoration

open class CreateFolderActivity : BaseActivity<CreateFolderViewModel>() {

    override val viewModel: CreateFolderViewModel by viewModel()

    protected open val titleRes: Int
        get() = R.string.create_folder

    override val layoutResId: Int
        get() = R.layout.activity_create_folder

    /**
     * Built while the activity object is constructed, so ImageLoader is looked up from Koin before
     * onCreate runs. The first callback opens the picker, and the second calls
     * setCreateGroupButtonState.
     */
    protected val adapter = DocumentsAdapter(
        get<ImageLoader>(),
        { addDocuments() },
        { setCreateGroupButtonState() })

    /**
     * Does nothing here. Subclasses may override it to react to the adapter's second callback.
     */
    open fun setCreateGroupButtonState() = Unit

    /**
     * Read from the intent once, on first use. If the extra is missing, the value is null, and
     * neither initialize nor the create request reaches the view model.
     */
    private val folderId by lazy { intent.getStringExtra(FOLDER_ID_KEY) }

    protected open fun addDocuments() {
        // Hands the picker the ids already in the adapter. folderType is lateinit, so it throws if
        // initialize has not yet completed.
        val intent = documentPickerIntent(this, DocumentPickerMode.Folder(viewModel.folderType), ArrayList(adapter.documentIds()))
        startActivityForResult(intent, REQUEST_CODE_ADD_DOCUMENT)
    }

    protected open fun createFolder() {
        hideKeyboard(currentFocus)
        // The request is made only inside withFeature for ADD_FOLDER and only when a parent id
        // exists. It sends the typed name and the adapter's current ids.
        withFeature(Features.ADD_FOLDER) {
            folderId?.let { parentFolderId ->
                viewModel.createFolder(
                    folder_name_edit.textAsString(),
                    parentFolderId,
                    adapter.documentIds()
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_ADD_DOCUMENT && resultCode == Activity.RESULT_OK) {

            // A null result intent gives an empty list, which is still passed on. The adapter is
            // then refilled with whatever loadDocumentItems yields for no ids.
            val alreadyAddedSetIds = data
                ?.getStringArrayListExtra("SELECTED_DOCUMENTS_IDS_KEY") ?: listOf()

            viewModel.loadDocumentItems(alreadyAddedSetIds)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before the observers attach, so every folderItems value reaches an adapter already
        // bound to doc_list.
        setupViews()

        viewModel.apply {
            this@CreateFolderActivity.observeData(folderItems) {
                adapter.setItems(it)
            }
            this@CreateFolderActivity.observeData(folderName) {
                updateFolderName(it)
            }
            this@CreateFolderActivity.observeData(createdEvent) {
                this@CreateFolderActivity.finishWithResult(Activity.RESULT_OK)
            }
        }

        // Called after the observers are registered, so the parent name that initialize posts is
        // shown in sub_folder_name_text.
        folderId?.let { viewModel.initialize(it) }
    }

    private fun setupViews() {
        adapter.initItems()
        // Four columns: for example, six documents fill one row of four and a second row of two.
        doc_list.layoutManager = GridLayoutManager(this, GRID_SPAN_COUNT, GridLayoutManager.VERTICAL, false)
        doc_list.adapter = adapter
        doc_list.addItemDecoration(SpacingItemDecoration(R.dimen.view_padding_16dp, R.dimen.view_padding_16dp))
        sub_folder_name_text.setDrawables(R.drawable.icon_folder_mini)

        add_btn.setText(titleRes)
        add_btn.setOnClickListener {
            createFolder()
        }
    }

    private fun updateFolderName(folderName: String?) {
        sub_folder_name_text.text = folderName
    }

    private companion object {

        const val GRID_SPAN_COUNT = 4
        const val REQUEST_CODE_ADD_DOCUMENT = 4438
        const val FOLDER_ID_KEY = "folder_id"

    }

}
