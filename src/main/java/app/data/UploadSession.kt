package app.data

/**
 * The pages of one document open in the editor: its page count and the index, among all open
 * pages, of its first page.
 */
class UploadSession(
    val documentId: String,
    val name: String,
    val currentPage: Int,
    val allPages: Int
)
