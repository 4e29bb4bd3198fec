/*
 * Drives the screen where the user picks a destination folder for items being moved. The launching
 * intent supplies the items, the source folder and an optional preset destination, and all three
 * become the view model's constructor parameters. The activity then observes two view model
 * streams. A destination choice refreshes the toolbar and pushes a folder screen through
 * MoveManager. A successful move writes the moved ids and the move result into the intent and
 * finishes with RESULT_OK. Back presses either step up a folder or, when no folder screen is
 * showing, cancel the whole screen.
 */
package com.dratavo.signnownew.screen_move.mvvm

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.alratia.app_features_and_subscriptions.Features
import com.dratavo.signnownew.screen_move.mvvm.vm.MoveActivityViewModel
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.MvvmActivity
import com.meltadex.app_dialogs.view.SnBottomSimpleActionsView
import extensions.finishWithResult
import extensions.observe
import features.runWithFeature
import folders.FolderDialogHost
import model.DestinationSelected
import model.MoveState
import navigation.ItemsToMove
import navigation.MoveManager
import navigation.MoveScreen
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import views.ViewIds

class MoveActivityMVVM : FolderDialogHost, MvvmActivity<MoveActivityViewModel>() {

    companion object {

        private const val RESULT_KEY = "aksjnk5f"

        private const val RESULT_DOC_ACTION_KEY = "pok8fj"

        private const val ITEMS_TO_MOVE_KEY = "ITEMS_TO_MOVE_KEY"

        private const val FROM_FOLDER_KEY = "FROM_FOLDER_KEY"

        private const val PRE_DEFINED_DESTINATION_FOLDER = "PRE_DEFINED_DESTINATION_FOLDER"

    }

    private val itemsToMove: ItemsToMove
            by lazy { intent.getParcelableExtra(ITEMS_TO_MOVE_KEY) }

    private val predefinedDestination: String?
            by lazy { intent.getStringExtra(PRE_DEFINED_DESTINATION_FOLDER) }

    /**
     * Koin builds the view model lazily, so the lazy intent properties, including fromFolderKey
     * declared further down, are read only when the view model is first accessed.
     */
    override val viewModel: MoveActivityViewModel
            by viewModel { parametersOf(fromFolderKey, itemsToMove, predefinedDestination) }

    override val layoutResId: Int = R.layout.activity_move_new_design

    private val moveManager: MoveManager by inject()

    private val fromFolderKey: String?
            by lazy { intent.getStringExtra(FROM_FOLDER_KEY) }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setupFolderSelector()
        observeViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.move_menu_new_design, menu)
        // This check reruns whenever refreshToolbar calls invalidateOptionsMenu, so the new-folder
        // item follows the folder currently shown.
        if (!viewModel.canCreateFolderHere()) {
            menu?.removeItem(R.id.menu_new_folder)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_new_folder -> showNewFolderDialog()
            // The toolbar up arrow goes through the same logic as the system back button.
            android.R.id.home -> onBackPressed()
        }

        return true
    }

    override fun onBackPressed() {
        // With no current move screen in the fragment manager there is no folder to go up from, so
        // the activity closes as cancelled.
        if (moveManager.getCurrentScreen(supportFragmentManager) == null) {
            finishWithResult(RESULT_CANCELED)
        } else {
            viewModel.navigateUp()
            // After navigating up, the title, the menu and the select button must be recomputed
            // for the parent folder.
            refreshToolbar()
        }
    }

    private fun showNewFolderDialog() {
        // The create-folder dialog is wrapped in runWithFeature with ADD_FOLDER, and the name it
        // returns is passed to viewModel.createFolder.
        runWithFeature(Features.ADD_FOLDER) {
            showCreateFolderDialog(supportFragmentManager) { viewModel.createFolder(it) }
        }
    }

    private fun setupFolderSelector() {
        val folderSelector = findViewById<SnBottomSimpleActionsView>(ViewIds.bottomActions)
        // The primary button commits the folder currently shown, and refreshToolbar toggles
        // whether it is enabled.
        folderSelector.setupPrimaryAction(R.string.select_folder, { viewModel.selectCurrentFolder() })
    }

    /**
     * The with block lets the LiveData names resolve on the view model, while the qualified
     * receiver calls the activity's observe extension.
     */
    private fun observeViewModel() = with(viewModel) {
        this@MoveActivityMVVM.observe(folderLiveData) {
            handleDestinationSelected(it)
        }

        this@MoveActivityMVVM.observe(moveActionLiveData) {
            handleMoveState(it)
        }
    }

    private fun handleMoveState(state: MoveState) {
        when (state) {
            is MoveState.Success -> with(intent) {
                putStringArrayListExtra(
                    RESULT_KEY,
                    ArrayList(itemsToMove.ids)
                )
                putExtra(RESULT_DOC_ACTION_KEY, state.result)

                this@MoveActivityMVVM.finishWithResult(RESULT_OK, this)
            }

            MoveState.Error -> showMessage("Error occurred while move.")
        }
    }

    private fun handleDestinationSelected(folderSelected: DestinationSelected) {
        // The toolbar is refreshed from view model state first; then a folder screen is pushed for
        // the chosen id, carrying the source folder and the moved item type.
        refreshToolbar()

        moveManager.navigateTo(
            MoveScreen.Folder(
                fromFolderKey,
                folderSelected.id,
                itemsToMove.type
            ),
            supportFragmentManager
        )
    }

    private fun refreshToolbar() {
        supportActionBar?.title = viewModel.getCurrentFolderName()
        invalidateOptionsMenu()

        val folderSelector = findViewById<SnBottomSimpleActionsView>(ViewIds.bottomActions)

        // The select button is enabled only when the view model reports that moving into the
        // current folder is allowed.
        folderSelector.setEnabledPrimaryAction(viewModel.canMoveHere())
    }
}
