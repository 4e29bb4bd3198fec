package app.documents3

import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.user.User

/**
 * The documents to sync again, with the user they are synced for.
 */
data class UserDocuments(
    val user: User,
    val documents: List<Document>
)
