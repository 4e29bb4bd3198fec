/*
 * Bundles the list query choices: status, sort order and folder view. The defaults select ALL,
 * RECENTLY_UPDATED and SHOW_ALL_DOCUMENTS, so `Filters()` gives the unfiltered view. Equality and
 * hashCode cover all three values, so two separately built but matching filter sets are
 * interchangeable, for example as map keys or when checking whether a filter changed.
 */
package app.document8

class Filters(
    val status: DocumentStatus = DocumentStatus.ALL,
    val order: SortOrder = SortOrder.RECENTLY_UPDATED,
    val folderViewType: FolderViewType = FolderViewType.SHOW_ALL_DOCUMENTS
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Filters) return false

        if (status != other.status) return false
        if (order != other.order) return false
        if (folderViewType != other.folderViewType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + order.hashCode()
        result = 31 * result + folderViewType.hashCode()
        return result
    }

    override fun toString(): String {
        return "Filters(status=$status, order=$order, folderViewType=$folderViewType)"
    }


    /**
     * This enum is nested in `Filters` and is the one the `status` default refers to. It is
     * distinct from the `DocumentStatus` imported elsewhere in this package.
     */
    enum class DocumentStatus {
        WAITING_FOR_ME, WAITING_FOR_OTHERS, SIGNED, DRAFT, PENDING, ALL
    }

    enum class SortOrder {
        RECENTLY_UPDATED, DOCUMENT_NAME, CREATION_DATE
    }

    enum class FolderViewType {
        SHOW_ALL_DOCUMENTS, OUTBOX, INBOX
    }
}
