/*
 * Lets the user browse folders and pick documents, returning the chosen ids to the caller. A
 * SelectFolderAim from the intent is passed to the view model through Koin parameters. Each
 * selectedFolder value pushes a folder fragment, and selectedCount updates the footer button. Back
 * navigation pops fragments until none remain, then cancels.
 */
package com.meltadex.app.screen_select_documents

import android.app.Activity
import android.os.Bundle
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.ui.binding.SelectDocumentsBinding as ActivitySelectDocumentsBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import app.documents.select.Destination
import app.documents.select.FolderFragmentFactory
import app.move.FolderLocation
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.pelledex.SelectDocumentsViewModel
import app.pelledex.SelectFolderAim
import app.navigation.TextResolver
import app.util2.ActivityUtils
import app.util2.ViewUtils
import app.util2.observeLiveData

class SelectDocumentsActivity :
    BaseActivity(R.layout.activity_select_documents), ViewModelOwner<SelectDocumentsViewModel> {

    private val binding by viewBinding(ActivitySelectDocumentsBinding::bind)
    /**
     * The cast fails if the extra is absent or of another type; the lazy read waits until the
     * first access.
     */
    private val folderAim by lazy {
        intent.getSerializableExtra(SELECT_FOLDER_AIM) as SelectFolderAim
    }
    /**
     * Creating the view model reads folderAim, so the intent is consulted on first access.
     */
    override val viewModel by viewModel<SelectDocumentsViewModel>(parameters = { parametersOf(folderAim) })
    private val folderFragmentFactory: FolderFragmentFactory by inject()

    companion object {
        private const val SELECT_FOLDER_AIM = "SELECT_FOLDER_AIM"
        private const val INITIALLY_SELECTED_KEY = "INITIALLY_SELECTED_DOC_IDS"
    }

    private fun setupFooter(folderAim: SelectFolderAim) {
        with(binding.actionFooter) {
            setPrimaryBtnOnClickListener {
                // The ids are written into the activity's own launching intent under this literal
                // key, which is then returned as the result.
                intent.putStringArrayListExtra("SELECTED_DOCUMENTS_IDS_KEY", ArrayList(viewModel.selectedDocIds))
                ActivityUtils.setResultAndFinish(this@SelectDocumentsActivity, Activity.RESULT_OK, intent)
            }
            setSecondaryBtnOnClickListener {
                ActivityUtils.cancel(this@SelectDocumentsActivity, data = null)
            }

            // The footer, and with it submit and cancel, is visible only for a NamedFolder aim.
            when (folderAim) {
                is SelectFolderAim.NamedFolder -> ViewUtils.show(this)
                else -> ViewUtils.hide(this)
            }
        }
    }

    private fun updateSubmitButton(count: Int) {
        // A count of 0 disables the button, while the plural text still reflects the count, such
        // as 3 giving the three-document form.
        val btnString = resources.getQuantityString(R.plurals.add_x_documents, count, count)

        with(binding.actionFooter) {
            setPrimaryBtnEnabled(count != 0)
            setPrimaryBtnText(btnString)
        }
    }

    private fun submitSelection(folder: FolderLocation, folderAim: SelectFolderAim) {
        // Each selection stacks a new Folder destination, so back presses can unwind one level at
        // a time.
        val currentDestination = Destination.Folder(folderAim, folder.folderId)
        folderFragmentFactory.push(currentDestination, supportFragmentManager)
        updateActionBarTitle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindLifecycle(this, this)

        setupFooter(folderAim)
        observeLiveData(viewModel.selectedFolder) { submitSelection(it, folderAim) }
        observeLiveData(viewModel.selectedCount) { updateSubmitButton(it) }

        // Missing extras yield an empty list; this is assigned after the observers are registered.
        viewModel.availableDocs = intent.getStringArrayListExtra(INITIALLY_SELECTED_KEY).orEmpty()

        addBackPressCallback {
            // A null result means no folder fragment was left to pop, so the screen cancels
            // without data. Otherwise the view model drops its folder too, keeping it in step
            // before the title is refreshed.
            when (folderFragmentFactory.pop(supportFragmentManager)) {
                null -> ActivityUtils.cancel(this@SelectDocumentsActivity, data = null)

                else -> {
                    viewModel.popFolder()
                    updateActionBarTitle()
                }
            }
        }
    }

    private fun updateActionBarTitle() {
        // The title becomes null when there is no current folder or it has no label.
        supportActionBar?.title =
            viewModel.currentFolder()?.folderLabel?.let { TextResolver.resolve(it, this@SelectDocumentsActivity) }
    }
}
