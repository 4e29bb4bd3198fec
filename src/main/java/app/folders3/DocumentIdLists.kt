package app.folders3

/**
 * Preserves order and duplicates; an empty list maps to an empty list.
 */
fun List<DocumentId>.toStrings(): List<String> = map { it.value }

fun List<String>.toDocumentIds(): List<DocumentId> = map { 
    DocumentId(it) 
}
