package clouds.ui

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cloud2.DriveItem
import app.cloud.subscribeWithCallbacks
import com.meltadex.app_core.mvvm.BaseFragment
import com.meltadex.clouds.abstract_ui.CloudFolderDataNotFound
import io.reactivex.Observable

/**
 * Abstract folder fragment to support cloud folders displaying
 *
 */
abstract class FolderFragment(@LayoutRes layoutId: Int) : BaseFragment(layoutId) {

    /**
     * Implementation should specify cloud's related recycler view with data list
     */
    abstract fun getRecyclerView(): RecyclerView

    /**
     * Implementation should create cloud's related recycler view adapter
     */
    abstract fun createAdapter(): FolderItemsAdapter

    /**
     * Host activity should implement CloudActions interface to perform commands
     * and connect ui and functional/business logic
     */
    protected val actionListener: CloudActions? by lazy {
        activity as? CloudActions
    }

    /**
     * Current fragment folder data, comes with fragment creation arguments
     */
    private val folderData: DriveItem.DriveFolder by lazy {
        // Throws if the argument is absent. onViewCreated checks for the key before this is first
        // read.
        arguments?.getParcelable<DriveItem.DriveFolder>(CURRENT_FOLDER_KEY)
            ?: error("No folder data found in cloud fragment income data")
    }

    private fun hasFolderArguments(): Boolean {
        // Both the folder and the item list keys are required. If either is missing, onViewCreated
        // throws CloudFolderDataNotFound.
        return arguments?.containsKey(CURRENT_FOLDER_KEY) == true && arguments?.containsKey(FOLDER_ITEMS_KEY) == true
    }

    /**
     * Displays emptyState or list depending on the items amount
     */
    private fun showItems(items: List<DriveItem>) {
        // An empty list hides the recycler view and a non-empty one makes it visible again, so the
        // state can switch both ways on each update.
        if (items.isEmpty()) {
            showEmptyState()
        } else {
            showList(items)
        }
    }

    /**
     * Flows to display list when it loads
     */
    protected open fun showList(items: List<DriveItem>) {
        // The cast assumes the adapter from createAdapter is already installed.
        getRecyclerView().visibility = View.VISIBLE
        (getRecyclerView().adapter as FolderItemsAdapter).setItems(items)
    }

    /**
     * Flows to display emptyState when the list becomes empty
     */
    protected open fun showEmptyState() {
        getRecyclerView().visibility = View.GONE
    }

    /**
     * Callback called after folder data available
     */
    protected open fun onFolderDataReady(folder: DriveItem.DriveFolder) {
    }

    /*
     * Call to observe items loading and switch fragment state between list and emptyState
     */
    fun observeItems(items: Observable<List<DriveItem>>) {
        subscribeWithCallbacks(items, {
            showItems(it)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super.onViewCreated runs only when the arguments are present. The adapter must be set
        // before showItems, because showList casts it.
        if (hasFolderArguments()) {
            super.onViewCreated(view, savedInstanceState)
            val recyclerView = getRecyclerView()
            recyclerView.adapter = createAdapter()
            recyclerView.layoutManager = LinearLayoutManager(context)
            onFolderDataReady(folderData)
            // A missing item list is treated as empty and shows the empty state.
            showItems(arguments?.getParcelableArrayList<DriveItem>(FOLDER_ITEMS_KEY) ?: listOf())
        } else {
            throw CloudFolderDataNotFound()
        }
    }

    companion object {
        const val CURRENT_FOLDER_KEY = "CURRENT_FOLDER_KEY"
        const val FOLDER_ITEMS_KEY = "FOLDER_ITEMS_KEY"
    }
}
