/*
 * Shows a folder's documents in a RecyclerView through a shared adapter and loads further pages as
 * the user scrolls toward the end. onCreate reads the folder id and subscribes to the view model:
 * status updates, appended pages and whole replacement lists all go into the adapter, and retry
 * events show an error snackbar. attachRecyclerView must be called with the list before
 * scroll-driven loading can start, because the scroll listener and the end-of-list check depend on
 * it. Subclasses supply createRequest for every page load and may override the hooks for adapter
 * mode changes, invitation results and content changes.
 */
package app.dialog2

import app.documents.list.DocumentActionListener
import android.os.Bundle
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseFragment
import com.meltadex.app_core.mvvm.ViewModelOwner
import app.abtest.DocSyncConfig
import app.dashboard.DashboardViewModel
import document3.ViewState as FolderAdapterModes
import document3.FolderListAdapter
import document3.ListItem
import app.folders2.PaginationData
import app.folders3.FolderTypes
import io.reactivex.disposables.CompositeDisposable
import app.invite.PayloadHolder as InvitationResult
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.navigation.Text2
import app.util2.observeLiveData
import app.util2.subscribeSingle as subscribeForResult

abstract class BaseFolderFragment<T : SnContentViewModel>(layoutId: Int) : BaseFragment(layoutId),
    ViewModelOwner<T>, DocumentActionListener {

    /**
     * Stays null until attachRecyclerView and is cleared again in onDestroyView. While it is null,
     * no page load is posted and the last visible position is taken as 0.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Set in onCreate. It becomes an empty string when the argument is missing, so it is always
     * initialised after onCreate.
     */
    lateinit var folderId: String

    /**
     * Created with the fragment rather than the view, so its items survive onDestroyView, which
     * only detaches it from the list.
     */
    val adapter = FolderListAdapter(
        this,
        ::updateUiAfterAdapterModeChanged
    )

    private val disposables = CompositeDisposable()
    private val dashboardViewModel: DashboardViewModel by activityViewModel()

    /**
     * The adapter calls this whenever its mode changes. By default it does nothing.
     */
    protected open fun updateUiAfterAdapterModeChanged(mode: FolderAdapterModes) = Unit

    private fun recyclerViewScrollListener() =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The next page starts at the current document count. For example, with 40
                // documents loaded this calls loadPage(40, …).
                if (shouldLoadNextPage()) {
                    scrollTo(adapter.countDocuments())
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        folderId = arguments?.getString("args_folder_id").orEmpty()

        bindViewModel()
    }

    private fun bindViewModel() {
        bindLifecycle(this, this)

        with(viewModel) {
            observeLiveData(this@BaseFolderFragment, uploadingState) {
                adapter.applyStatusUpdate(it)
            }

            // Pages from this stream are appended to the adapter, whereas documentsList below
            // replaces the whole list.
            observeLiveData(this@BaseFolderFragment, documentsListState) {
                adapter.appendItems(it)
            }

            observeLiveData(this@BaseFolderFragment, documentsList, ::showContent)

            observeLiveData(this@BaseFolderFragment, downloadStateFlow, ::handleInviteToSignResult)

            // The event payload is ignored. Every event shows the download error.
            observeLiveData(this@BaseFolderFragment, retryEvent) {
                showDownloadError()
            }
        }
    }

    protected open fun handleInviteToSignResult(result: InvitationResult) {}

    private fun scrollTo(position: Int) {
        // The work is posted so the adapter is not changed inside the scroll callback. The loading
        // row is shown first, so isLoadingVisible blocks further loads until the adapter clears
        // it.
        recyclerView?.post { adapter.showLoadingItem(); viewModel.loadPage(position, createRequest()) }
    }

    /**
     * Called for each page load and for the listEnd comparison. Equal requests for the same state
     * are needed for that comparison to match.
     */
    abstract fun createRequest(): ListRequest

    protected open fun showDownloadError() {
        // Only a success callback is passed. The folder type is formatted into the error text
        // before the snackbar is shown.
        FolderTypes.getFolderTypeById(folderId).subscribeForResult({
            val text = Text2.FormatRes(R.string.connection_error_document_download, it)
            showSnackbar(text)
        })
    }

    /**
     * Items past the documents are loading rows; if the last fully visible position falls within
     * them (offset below zero), no new load starts. Nor does one past the list's end.
     */
    private fun shouldLoadNextPage(): Boolean {
        // Despite the name, this is the last fully visible position. It is 0 when there is no
        // LinearLayoutManager.
        val firstVisibleItem =
            (recyclerView?.layoutManager as? LinearLayoutManager)?.findLastCompletelyVisibleItemPosition()
                ?: 0

        val leftItemsNumber = adapter.countDocuments()
        val loadingItemsCount = adapter.itemCount - leftItemsNumber
        // With 40 documents, one loading row (41 items) and last visible position 38, the offset
        // is 37.
        val offset = firstVisibleItem - loadingItemsCount

        if (offset < 0) return false

        val visibilityOffset = computeVisibleItemCount()
        // With DocSyncConfig enabled, a load starts only at the last document. Otherwise it starts
        // one estimated screen plus one row before the end.
        val visibilityOffset2 = if (DocSyncConfig.isEnabled()) {
            1
        } else {
            visibilityOffset + 1
        }
        val scrollingPossible = visibilityOffset < adapter.itemCount - 1

        // Continuing the example, 3 documents remain. The threshold is 1 when sync is enabled, so
        // no load starts; it is estimate+1 otherwise, so a load starts if the estimate is at least
        // 2. No load starts while a loading row is visible, or when listEnd equals this request
        // paired with the current count.
        return leftItemsNumber - offset <= visibilityOffset2
                && !adapter.isLoadingVisible() && scrollingPossible
                && viewModel.listEnd != PaginationData(createRequest(), leftItemsNumber)
    }

    /**
     * Uses integer division, so 1920 px / 160 px gives 12, minus 1 gives 11. Without an activity
     * the metrics stay zero and the result is -1.
     */
    private fun computeVisibleItemCount(): Int {
        val displayMetrics = DisplayMetrics()
        activity
            ?.windowManager
            ?.defaultDisplay
            ?.getMetrics(displayMetrics)

        return displayMetrics.heightPixels /
                resources.getDimensionPixelOffset(R.dimen.document_list_approximate_item_height) - 1
    }

    private fun showContent(items: List<ListItem>) {
        // Runs on the main thread, and only while the fragment has an activity.
        activity?.runOnUiThread {
            adapter.submitList(items)
            onContentChanged()
        }
    }

    protected open fun onContentChanged() = Unit

    /**
     * Leaves adapter mode first, then drops the given entries, then lets subclasses react.
     */
    protected fun resetAdapter(selectedDocuments: List<String>) {
        adapter.resetToIdle()
        adapter.removeItems(selectedDocuments)
        onContentChanged()
    }

    override fun onDocumentClick(item: ListItem) {
    }

    /**
     * Returning true consumes the long click.
     */
    override fun onDocumentLongClick(item: ListItem): Boolean = true

    override fun onDocumentMenuClick(item: ListItem) = Unit

    override fun onDocumentOpened(item: ListItem) = Unit

    /**
     * Adds a vertical LinearLayoutManager only when none is set. Each call registers another
     * scroll listener.
     */
    fun attachRecyclerView(list: RecyclerView) {
        recyclerView = list
        recyclerView?.adapter = adapter
        if (recyclerView?.layoutManager == null) {
            recyclerView?.layoutManager =
                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        }

        recyclerView?.addOnScrollListener(recyclerViewScrollListener())
    }

    override fun onDestroyView() {
        // Detaches the adapter so that the fragment-scoped adapter does not keep the destroyed
        // view in use.
        recyclerView?.adapter = null
        recyclerView = null
        disposables.dispose()
        super.onDestroyView()
    }

    companion object
}
