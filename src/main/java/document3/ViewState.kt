/*
 * Modes of the folder list; all are singletons except MultiSelect, whose count updateSelectedCount
 * changes in place, returning whether the state was MultiSelect.
 */
package document3

sealed class ViewState {
    object Idle : ViewState()
    object Searching : ViewState()
    object Loading : ViewState()
    data class MultiSelect(var selectedItemsCount: Int) : ViewState()
    object Editing : ViewState()

    fun isSelectionActive() : Boolean {
       return this is MultiSelect || this is Editing
    }

    fun isIdleOrLoading() : Boolean {
        return this is Idle || this is Loading
    }

    fun updateSelectedCount(count: Int): Boolean {
        return if (this is MultiSelect) {
            selectedItemsCount = count
            true
        } else false
    }
}
