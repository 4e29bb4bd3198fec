package freeform

/**
 * What the edit free-form screen asks its manager to do; each action yields the new request list.
 */
sealed class FreeFormAction {

    /** The first load of the requests. */
    object Load : FreeFormAction()

    /** A request of the list was changed (resent) from its row. */
    data class ItemChanged(val item: FreeFormItem) : FreeFormAction()

    /** The requests of another document are to be shown. */
    data class DocumentSelected(val docId: String) : FreeFormAction()
}
