/*
 * Lets the user browse folders and pick documents, then returns the chosen ids to the caller. The
 * view model is built with the aim read from the intent and drives the screen. Each folder it
 * emits is passed to the FolderNavigator as a screen request, and each change in the selected
 * count retitles the primary bottom action and enables or disables it. Confirming puts the
 * selected ids into the launching intent and returns RESULT_OK. Cancel, or back while the
 * navigator shows no folder, returns RESULT_CANCELED.
 */
package com.dratavo.signnownew.screen_select_documents

import android.app.Activity
import android.os.Bundle
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_dialogs.view.SnBottomSimpleActionsView
import extensions.finishWithResult
import extensions.gone
import extensions.observe
import extensions.visible
import folders.FolderEntry
import navigation.FolderNavigator
import navigation.FolderScreen
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import selection.SelectDocumentsAim
import views.ViewIds

class SelectDocumentsActivity :
    BaseActivity<SelectDocumentsActivityViewModel>() {

    companion object

    private val navigator by inject<FolderNavigator>()

    /**
     * Read lazily, so the intent is touched only on first use; a missing or differently typed
     * extra makes the cast throw.
     */
    private val aim: SelectDocumentsAim by lazy {
        intent.getSerializableExtra("SELECT_FOLDER_AIM") as SelectDocumentsAim
    }

    override val layoutResId: Int
        get() = R.layout.activity_select_documents

    /**
     * Passes the aim as the view model's constructor argument, so the first access to viewModel
     * also reads aim.
     */
    override val viewModel: SelectDocumentsActivityViewModel by viewModel {
        parametersOf(aim)
    }

    private fun setupBottomActions(aim: SelectDocumentsAim) {
        val bottom = findViewById<SnBottomSimpleActionsView>(ViewIds.bottomActions)
        bottom.setPrimaryAction(
            R.string.empty,
            {
                // The ids are copied into an ArrayList because the extra API takes one, and they
                // are written into this activity's own intent, which is then sent back as the
                // result.
                intent.putStringArrayListExtra(
                    "SELECTED_DOCUMENTS_IDS_KEY",
                    ArrayList(viewModel.selectedDocumentIds)
                )
                finishWithResult(Activity.RESULT_OK, intent)
            },
            false
        )
        bottom.setSecondaryAction(
            R.string.cancel,
            { finishWithResult(Activity.RESULT_CANCELED) },
            true
        )
        // The bottom actions are hidden when a folder is being picked
        if (aim is SelectDocumentsAim.Folder) {
            bottom.gone()
        } else {
            bottom.visible()
        }
    }

    /**
     * For example, count 3 picks the plural form for 3 and formats 3 into it, while count 0
     * disables the primary action.
     */
    private fun updateActionTitle(count: Int) {
        val actionTitle = resources.getQuantityString(
            R.plurals.add_x_documents, count, count
        )
        findViewById<SnBottomSimpleActionsView>(ViewIds.bottomActions).apply {
            setEnabledPrimaryAction(count != 0)
            setTitlePrimaryActionAsText(actionTitle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBottomActions(aim)
        val model = viewModel
        observe(model.getCurrentFolderLiveData()) { folder ->
            openFolder(folder, aim)
        }
        observe(model.getSelectedCountLiveData()) { count ->
            updateActionTitle(count)
        }
        // A missing extra leaves the initial selection empty.
        model.initiallySelectedIds = intent.getStringArrayListExtra("INITIALLY_SELECTED_DOC_IDS") ?: emptyList()
    }

    private fun openFolder(folder: FolderEntry, aim: SelectDocumentsAim) {
        navigator.open(
            FolderScreen.Request(aim, folder.id),
            supportFragmentManager
        )
        updateToolbarTitle()
    }

    private fun updateToolbarTitle() {
        supportActionBar?.title = viewModel.getCurrentFolder()?.name
    }

    /**
     * Otherwise the view model drops one level, never the last, and the toolbar is retitled from
     * the new top folder.
     */
    override fun onBackPressed() {
        if (navigator.currentFolder(supportFragmentManager) == null) {
            finishWithResult(Activity.RESULT_CANCELED)
        } else {
            viewModel.goBack()
            updateToolbarTitle()
        }
    }
}
