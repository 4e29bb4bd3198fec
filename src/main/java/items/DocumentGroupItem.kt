package items

/**
 * One row of the document groups list; lastUpdated is -1 when the server sent no time.
 */
data class DocumentGroupItem(
    val groupId: String,
    val name: String,
    val lastUpdated: Long,
    val documentsCount: Int,
)
