/*
 * Lets the user browse folders and pick one as the destination for a DocumentAction, then returns
 * the outcome as an activity result. The view model gets the same action through Koin parameters.
 * Its folderStackState pushes folder screens through FolderMoveScreenFactory, and back presses pop
 * that stack and the view model's folder together so the two stay aligned. The primary button
 * starts the move, and moveState reports success or failure.
 */
package com.meltadex.app.screen_move.mvvm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.ui.binding.MoveFolderBinding as ActivityMoveNewDesignBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import app.dialog2.AddFolderDialog
import app.moves.DocumentAction
import app.signing2.sendWithRetry
import app.move.MoveActivityViewModel
import app.move.MoveState
import app.move.RootFolder
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.paywall2.Feature
import app.navigation.Text2
import app.navigation.TextResolver
import app.util2.observeLiveData
import app.util2.setResultAndFinish

/** Activity that lets the user pick the destination folder for a move. */
class MoveActivityMVVM
    : BaseActivity(R.layout.activity_move_new_design)
    , ViewModelOwner<MoveActivityViewModel>
    , AddFolderDialog
    , MenuProvider
{
    companion object {
        /**
         * The first key brings the action in, and the other two carry the moved item ids and the
         * destination folder id out in the result.
         */
        private const val ARG_ACTIONS = "sj101)A"
        private const val ARG_EXTERNAL_DOCS = "aksjnk5f"
        private const val ARG_CURRENT_FOLDER_ID = "pok8fj"

        fun start(activity: Activity, action: DocumentAction, requestCode: Int) {
            activity.startActivityForResult(createIntent(activity, action), requestCode)
        }

        fun startFromFragment(fragment: Fragment, action: DocumentAction, requestCode: Int) {
            // requireActivity throws if the fragment is not attached.
            val intent = createIntent( fragment.requireActivity(), action)
            fragment.startActivityForResult(intent, requestCode)
        }

        private fun createIntent(context: Context, action: DocumentAction) = Intent(context, MoveActivityMVVM::class.java).apply {
            putExtra(ARG_ACTIONS, action)
        }
    }

    private val binding: ActivityMoveNewDesignBinding by viewBinding(ActivityMoveNewDesignBinding::bind)
    override val viewModel: MoveActivityViewModel by viewModel { parametersOf(args) }

    private val folderMoveScreenFactory: FolderMoveScreenFactory by inject()
    private val args: DocumentAction by lazy {
        requireNotNull(intent.getParcelableExtra(ARG_ACTIONS))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bindPrimaryButton()
        observeState()
        addMenuProvider(this)
        // Without a shown folder screen the activity closes, otherwise it goes one folder up.
        addBackPressCallback {
            val current = folderMoveScreenFactory.pop(supportFragmentManager)
            when (current) {
                null -> setResultAndFinish(Activity.RESULT_CANCELED)
                else -> {
                    viewModel.popFolder()
                    refreshToolbar()
                }
            }
        }
    }

    // Runs after each push and each pop, so the title, the new-folder menu item and the primary
    // button's enabled state follow the current folder.
    private fun refreshToolbar() {
        supportActionBar?.setTitle(
            TextResolver.resolve(viewModel.getCurrentFolderTitle(), this)
        )
        invalidateOptionsMenu()
        binding.footer.setPrimaryBtnEnabled(viewModel.isCurrentFolderMovable())
    }

    private fun bindPrimaryButton() = binding.footer.setPrimaryBtnOnClickListener {
        onPrimaryAction()
    }

    private fun observeState() {
        bindLifecycle(this, this)
        observeLiveData(viewModel.folderStackState) {
            showFolderScreen(it)
        }

        observeLiveData(viewModel.moveState) {
            handleMoveResult(it)
        }
    }

    // The folder name emitted by observeFolderName goes to the view model together with this
    // activity.
    private fun requestAddFolder() = sendWithRetry(Feature.ADD_FOLDER) {
        observeLiveData(observeFolderName()) {
            viewModel.createFolder(it, this)
        }
    }

    private fun onPrimaryAction() {
        // ExternalDocumentAction is checked first and moves with the action's title. Any other
        // action only finishes with a result.
        when (val args = args) {
            is DocumentAction.ExternalDocumentAction -> { viewModel.moveTo(args.title) };
            is DocumentAction -> viewModel.finishWithResult()
        }
    }

    private fun handleMoveResult(state: MoveState) {
        when (state) {
            is MoveState.Success -> {
                // The results are written into this activity's own intent, which is then returned
                // as the result data.
                intent.putStringArrayListExtra(ARG_EXTERNAL_DOCS, ArrayList(args.actions.itemIds))
                intent.putExtra(ARG_CURRENT_FOLDER_ID, state.destinationFolderId)
                setResultAndFinish(Activity.RESULT_OK, intent)
            }
            // A failure shows a message and keeps the activity open. Other states are ignored.
            MoveState.ErrorState -> showMessage(Text2.StringRes(R.string.move_screen_moving_failed))
            else -> { }
        }
    }

    private fun showFolderScreen(folder: RootFolder) {
        refreshToolbar()

        // Each folder state pushes a new screen that combines the action's title and item type
        // with the folder id.
        val destination = MoveDestination.Folder(
            args.title,
            folder.folderId,
            args.actions.itemsType
        )
        folderMoveScreenFactory.push(destination, supportFragmentManager)
    }

    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.move_menu_new_design, menu)
        // refreshToolbar's invalidateOptionsMenu re-runs this check whenever the folder changes.
        if (!viewModel.isCurrentFolderCreatable()) {
            menu.removeItem(R.id.menu_new_folder)
        }
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        when (val menuItemID = item.itemId) {
            R.id.menu_new_folder -> requestAddFolder()
            else -> return false
        }
        // Only the new-folder item is consumed, and others return false for default handling.
        return true
    }
}
