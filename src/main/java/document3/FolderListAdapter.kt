/*
 * Drives a RecyclerView of folders, documents, protected-documents entries and a trailing loading
 * row from one mutable item list, choosing holders and layouts by item type and by
 * SdlSyncConfig.isNewFolderList(). The current ViewState is shared by every bound row, so each
 * state change rebinds everything and is reported to onStateChanged. Tapping a document row
 * toggles its selection through onToggleSelected, keeps selectedCount in step and moves the state
 * between Idle and MultiSelect. Lists arrive through submitList, either diffed or rebound whole,
 * and through appendItems for paging, while the animator switch acts on whichever list is
 * attached.
 */
package document3

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import app.abtest.SdlSyncConfig
import app.documentsync.DocumentUploadingEvent
import app.documents.list.ClickableViewHolder
import app.documents.list.DocumentActionListener
import app.documents.list.DocumentActionViewHolder
import app.documents.list.DocumentEntityViewHolder
import app.documents.list.FolderV2ViewHolder
import app.documents.list.FolderViewHolder
import app.documents.list.PlainViewHolder
import app.util2.inflateLayout
import com.meltadex.android.R

class FolderListAdapter(
    private val documentActionListener: DocumentActionListener,
    private val onStateChanged: (ViewState) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Running count of selected rows, moved by one per toggle in updateItemAt and zeroed by
     * clearSelections rather than recounted from items.
     */
    private var selectedCount: Int = 0
    /**
     * Handed to row holders on every bind, so any change to it needs a full rebind; see
     * updateState.
     */
    private var state: ViewState = ViewState.Idle
    private var clickable: Boolean = true
    private val items = ArrayList<ListItem>()
    /**
     * Reported by isLoadingVisible; set when the loading row is appended and cleared by every
     * appendItems call.
     */
    private var loadingVisible = false
    private var multiselectEnabled = true
    private var arrowIconRes = R.drawable.ic_folder_arrow
    /**
     * One shared instance, so removeLoadingItem can remove the row by reference; LoadingItem
     * defines no equality of its own.
     */
    private val loadingItem = LoadingItem()
    /**
     * Once set it is never cleared in this class.
     */
    private var dropPendingUpdates = false
    /**
     * Held weakly so the adapter does not keep a detached list alive.
     */
    private var attachedList: WeakReference<RecyclerView>? = null
    /**
     * The animator taken off the list while animations are off, kept so it can be put back.
     */
    private var removedAnimator: RecyclerView.ItemAnimator? = null

    /**
     * Whether the attached list runs its item animator; false takes the animator off the list and
     * true puts it back.
     */
    var isAnimationRegistered: Boolean = true
        set(value) {
            field = value
            applyItemAnimator()
        }

    /**
     * Click handler handed to document rows: flips the row's selection, then reports the item as
     * opened. It is only passed to DocumentEntityViewHolder, which binds DocumentContent items,
     * and the cast relies on that.
     */
    private val onToggleSelected: (position: Int, itemListener: ToggleListener) -> Unit =
        { position: Int, itemListener: ToggleListener ->
            updateItemAt(position, itemListener)
            documentActionListener.onDocumentOpened(itemListener as DocumentContent)
        }

    fun getState(): ViewState {
        return state
    }

    /**
     * From now on a new list is bound in one full rebind, which drops the updates the list still
     * holds pending (a page in a pager may get lists while it is not laid out).
     */
    fun enableDropPendingUpdates() {
        dropPendingUpdates = true
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachedList = WeakReference(recyclerView)
        applyItemAnimator()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Forget the list only if it is the one remembered, since the adapter may already be
        // attached to another list.
        if (attachedList?.get() === recyclerView) {
            attachedList = null
        }
    }

    private fun applyItemAnimator() {
        // With no live list nothing changes; onAttachedToRecyclerView calls this again, so the
        // current flag is applied on attach.
        val list = attachedList?.get() ?: return
        if (!isAnimationRegistered) {
            // Stash the list's animator for later; if the list has none, an earlier stashed one is
            // kept.
            list.itemAnimator?.let { removedAnimator = it }
            list.itemAnimator = null
        } else if (list.itemAnimator == null && removedAnimator != null) {
            list.itemAnimator = removedAnimator
            removedAnimator = null
        }
    }

    /**
     * Holders read the state on bind, so the whole list is rebound; the listener hears of the
     * change after the rebind is requested.
     */
    private fun updateState(newState: ViewState) {
        state = newState
        this.notifyDataSetChanged()
        onStateChanged(state)
    }

    /** Keeps the list out of multiselect mode, for screens that pick one folder. */
    fun disableMultiselect() {
        multiselectEnabled = false
    }

    //to keep selections
    private fun enterMultiSelect() {
        // Repeated calls and screens with multiselect turned off cause no rebind; the new state
        // starts from the current selectedCount.
        if (getState() is ViewState.MultiSelect || !multiselectEnabled)
            return

        updateState(
            newState = ViewState.MultiSelect(selectedItemsCount = selectedCount)
        )
    }

    /**
     * Example with the new folder list on and the state Idle: selecting a document makes
     * selectedCount 1, refreshSelectionMode enters MultiSelect(1) and reports it, then
     * updateSelectedCount(1) returns true and onStateChanged fires again with the same state.
     * Deselecting it brings the count to 0, the mode resets to Idle, and updateSelectedCount
     * returns false, so nothing more is reported.
     */
    private fun updateItemAt(position: Int, itemListener: ToggleListener) {
        itemListener.isSelected = !itemListener.isSelected
        selectedCount = if (itemListener.isSelected) {
            selectedCount + 1
        } else {
            selectedCount - 1
        }
        // Rebinds just this row; a switch into or out of MultiSelect then rebinds every row
        // anyway.
        this.notifyItemChanged(position)

        refreshSelectionMode()

        if (getState().updateSelectedCount(selectedCount)) {
            onStateChanged(state)
        }
    }

    /**
     * Editing keeps its mode whatever the count, MultiSelect falls back to Idle once nothing is
     * selected, and Idle enters MultiSelect only under the new folder list; Loading, Searching and
     * MultiSelect with selections stay as they are.
     */
    private fun refreshSelectionMode() {
        val state = getState()
        when {
            state is ViewState.Editing -> Unit
            state is ViewState.MultiSelect && selectedCount <= 0 ->
                resetToIdle()
            state is ViewState.Idle && SdlSyncConfig.isNewFolderList() ->
                enterMultiSelect()
        }
    }

    /**
     * Unflags every selected toggleable item in place without notifying the list.
     */
    private fun clearSelections() {
        items.forEach {  item ->
            if (item is ToggleListener && item.isSelected) {
                item.isSelected = false
            }
        }

        selectedCount = 0
    }

    /**
     * The loading row gets a plain holder that onBindViewHolder leaves unbound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            FOLDER -> createItemViewHolder(parent)
            DOCUMENT -> createDocumentViewHolder(parent)
            LOADING -> PlainViewHolder(parent.inflateLayout(R.layout.item_loading))
            PROTECTED -> createProtectedViewHolder(parent)
            else -> PlainViewHolder(parent.inflateLayout(viewType))
        }
    }

    /**
     * Only the new-list holder receives the arrow icon here and the ViewState on bind.
     */
    private fun createItemViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return if (SdlSyncConfig.isNewFolderList()) {
            FolderViewHolder(
                parent.inflateLayout(R.layout.item_folder_list_new),
                documentActionListener,
                arrowIconRes
            )
        } else {
            FolderV2ViewHolder(
                view = parent.inflateLayout(R.layout.item_folder_list_v2),
                listener = documentActionListener
            )
        }
    }

    private fun createProtectedViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return if (SdlSyncConfig.isNewFolderList()) {
            ClickableViewHolder(parent.inflateLayout(R.layout.item_folder_protected), documentActionListener)
        } else {
            DocumentActionViewHolder(
                view = parent.inflateLayout(R.layout.item_folder_protected_v2),
                callbacks = documentActionListener
            )
        }
    }

    private fun createDocumentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return DocumentEntityViewHolder.create(parent, documentActionListener)
    }

    /**
     * Clears the flag in every case but removes the row only if it is last; it sends no
     * notification, so callers must.
     */
    private fun removeLoadingItem() {
        loadingVisible = false
        if (items.lastOrNull() is LoadingItem) {
            items.remove(loadingItem)
        }
    }

    /**
     * Repeated calls are ignored, so the rebind and the listener run only on the first.
     */
    fun showLoading() {
        if (getState() is ViewState.Loading)
            return

        updateState(ViewState.Loading)
    }

    fun setClickable(clickable: Boolean) {
        this.clickable = clickable
    }

    fun startEditing() {
        if (state is ViewState.Editing)
            return

        updateState(ViewState.Editing)
    }

    /**
     * Replaces the last row with the document's id by a copy without highlight and rebinds only
     * that row; a matching row must exist, since indexOfLast gives -1 otherwise, and it must be a
     * DocumentContent.
     */
    fun updateItem(document: DocumentContent) {
        val index = items.indexOfLast {
            it.id == document.id
        }
        items[index] = (items[index] as DocumentContent).copy(isHighlighted = false)
        notifyItemChanged(index)
    }

    /**
     * The first load skips diffing since there is nothing to compare against; with pending updates
     * dropped, every load does.
     */
    fun submitList(list: List<ListItem>) {
        if (items.isEmpty() || dropPendingUpdates) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        } else {
            // The diff is computed before items is replaced and dispatched after, so the adapter
            // already reports the new contents when the updates arrive.
            val diffUtil = FolderDiffCallback(list, items)
            val diffResult = DiffUtil.calculateDiff(diffUtil)
            items.clear()
            items.addAll(list)
            diffResult.dispatchUpdatesTo(this)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Any other item type throws, so every ListItem subclass put into items needs a branch here
     * and in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is FolderContent -> FOLDER
            is DocumentContent -> DOCUMENT
            is LoadingItem -> LOADING
            is ProtectedDocumentsRoute -> PROTECTED
            else -> throw IllegalArgumentException("Incorrect view type")
        }
    }

    /**
     * Appends the shared loading row once; calling again while it is last does nothing.
     */
    fun showLoadingItem() {
        if (items.lastOrNull() !is LoadingItem) {
            loadingVisible = true
            val position = items.size
            items.add(loadingItem)
            notifyItemInserted(position)
        }
    }

    /**
     * For a page appended while the loading row is last. Example: 10 rows with the loading row at
     * 9 and 3 new items make firstElementPosition 10; the loading row is dropped, position 9 (now
     * the first new item) is reported changed and positions 10 to 11 inserted, 2 rows. With no new
     * items, position 9 is reported removed instead.
     */
    fun appendItems(items: List<ListItem>) {
        val firstElementPosition = this.items.size
        removeLoadingItem()

        if (items.isNotEmpty()) {
            this.items.addAll(items)
            notifyItemChanged(firstElementPosition - 1)
            notifyItemRangeInserted(firstElementPosition, items.size - 1)
        } else {
            notifyItemRemoved(this.items.size)
        }
    }

    /**
     * Takes the first item with that id; if that item is not a document, the result is null even
     * when a later document shares the id.
     */
    fun findDocumentById(id: String): DocumentContent? {
        return items.find {
            it.id == id
        } as? DocumentContent
    }

    fun countDocuments(): Int {
        var count = 0

        items.forEach {
            if (it is DocumentContent) {
                count++
            }
        }

        return count
    }

    /**
     * Holders that take a ViewState get the current one on each bind, which is why state changes
     * rebind everything.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FolderViewHolder -> holder.bind(items[position] as FolderContent, state)
            is FolderV2ViewHolder -> holder.bind(items[position] as FolderContent)
            is DocumentEntityViewHolder ->
                holder.bind(
                    item = items[position] as DocumentContent,
                    viewState = state,
                    clickHandler = onToggleSelected
                )
            is ClickableViewHolder -> holder.bind(items[position])
            is DocumentActionViewHolder -> holder.bind(items[position])
        }
    }

    fun getSelectedDocuments(): List<DocumentContent> {
        return items
            .filterIsInstance<DocumentContent>()
            .filter {
                it.isSelected
            }
    }

    /**
     * Collects the ids of every selected item that is a ToggleListener, whatever its concrete
     * type.
     */
    fun getSelectedFolderIds(): List<String> {
        return items
            .filter {
                it is ToggleListener && it.isSelected
            }
            .map {
                it.id
            }
    }

    fun isLoadingVisible(): Boolean {
        return loadingVisible
    }

    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    companion object {
        private const val FOLDER = 1
        private const val DOCUMENT = 2
        private const val LOADING = 3
        private const val PROTECTED = 4
    }

    /**
     * A single id removes only its first match with an animated removal, and an unknown id changes
     * nothing; several ids remove every match and rebind the whole list.
     */
    fun removeItems(ids: List<String>) {
        if (ids.isEmpty()) {
            return
        }

        if (ids.size == 1) {
            items.indexOfFirst { it.id == ids[0] }
                .takeIf { it != -1 }
                ?.let {
                    items.removeAt(it)
                    notifyItemRemoved(it)
                }

            return
        }

        this.items.removeAll {
            ids.contains(it.id)
        }

        notifyDataSetChanged()
    }

    /**
     * Each document row with the event's id is swapped for a copy whose isUploading comes from the
     * event type, and that row is rebound; writing by index only replaces elements, so the list
     * size is stable during the loop.
     */
    fun applyStatusUpdate(event: DocumentUploadingEvent) {

        items.forEachIndexed { index, item ->
            if (item is DocumentContent && item.id == event.documentId) {
                items[index] = item.copy(
                    isUploading = event.type == 1
                )
                notifyItemChanged(index)
            }
        }
    }

    /*
     * Wraps back to simple mode.
     * Clears selected items.
     * Removes the Editing state as well.
     */
    fun resetToIdle() {
        if (getState() is ViewState.Idle)
            return

        updateState(ViewState.Idle)
        // Selections are cleared after the state switch but before the next layout, so the
        // requested rebind shows every row unselected.
        clearSelections()
    }

    fun startSearching() {
        if (state is ViewState.Searching)
            return

        updateState(ViewState.Searching)
    }
}
