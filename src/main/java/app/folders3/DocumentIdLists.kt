package app.folders3

/**
 * Converts lists of document ids between their raw strings and DocumentId.
 */
object DocumentIdLists {

    fun toDocumentIds(ids: List<String>): List<DocumentId> = ids.map { DocumentId(it) }

    fun toStrings(ids: List<DocumentId>): List<String> = ids.map { it.value }
}

@JvmName("toDocumentIdList")
fun List<String>.toDocumentIds(): List<DocumentId> = DocumentIdLists.toDocumentIds(this)
