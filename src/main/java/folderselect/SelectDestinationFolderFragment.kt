/*
 * Lists folders so the user can pick the destination of a move. Arguments supply the source folder
 * id and the moving-items type. These, with the inherited folderId, build this fragment's own
 * MoveFolderViewModel, while folder taps go to the activity-scoped MoveActivityViewModel. Once the
 * view exists, the list is attached without multiselect and a default sort request is pushed to
 * the view model; its loading flag drives the progress bar.
 */
package folderselect

import android.os.Bundle
import android.view.View
import app.dialog2.BaseFolderFragment
import app.dialog2.ListRequest
import app.folder2.SortSettingsDefaults
import app.move.Destination
import app.move.MoveActivityViewModel
import app.ui.binding.MoveFragmentBinding
import app.util2.LiveDataObservers
import app.util2.ViewUtils
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import document3.FolderContent
import document3.ListItem
import folder.move.MoveFolderViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SelectDestinationFolderFragment :
    BaseFolderFragment<MoveFolderViewModel>(R.layout.fragment_select_destination_folder_to_move) {

    private val binding by viewBinding(MoveFragmentBinding::bind)

    private val presenter by activityViewModel<MoveActivityViewModel>()

    /**
     * Resolved on first read, which happens when the view model is built; a missing argument
     * throws IllegalArgumentException at that point.
     */
    private val sourceFolderId by lazy {
        arguments?.getString("SOURCE_FOLDER_ID") ?: throw IllegalArgumentException()
    }
    /**
     * Falls back to a default ParamDestination when the argument is absent.
     */
    private val movingItemsType by lazy {
        arguments?.getParcelable<Destination>("MOVING_ITEMS_TYPE")
            ?: Destination.ParamDestination()
    }

    override val viewModel by viewModel<MoveFolderViewModel>(
        parameters = { parametersOf(folderId, sourceFolderId, movingItemsType) }
    )

    /**
     * The same instance is returned by createRequest and sent to the view model in onViewCreated.
     */
    val toolbarConfig: ListRequest = ListRequest.SortRequest(SortSettingsDefaults.default)

    override fun createRequest(): ListRequest = toolbarConfig

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LiveDataObservers.observe(this, viewModel.getLoadingFlag(), this::setProgressVisible)
        // touches the shared activity view model so it is created early
        presenter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        viewModel.setCurrentRequest(toolbarConfig)
    }

    private fun setupToolbar() {
        adapter.disableMultiselect()
        attachRecyclerView(binding.contentList)
    }

    private fun setProgressVisible(visible: Boolean) =
        ViewUtils.setVisible(binding.progressBar, visible)

    /**
     * Only folder entries react: the shared activity view model is asked to load that folder by
     * id, and taps on other items do nothing here.
     */
    override fun onDocumentClick(clicked: ListItem) {
        if (clicked is FolderContent) {
            presenter.loadFolders(clicked.id)
        }
    }

    companion object {

        /**
         * The argument keys written here must match the keys read by the lazy properties above.
         */
        fun newInstance(
            sourceFolderId: String,
            folderId: String,
            movingItemsType: Destination
        ): SelectDestinationFolderFragment {
            return SelectDestinationFolderFragment().apply {
                arguments = Bundle().apply {
                    putString("SOURCE_FOLDER_ID", sourceFolderId)
                    putString("args_folder_id", folderId)
                    putParcelable("MOVING_ITEMS_TYPE", movingItemsType)
                }
            }
        }
    }
}
