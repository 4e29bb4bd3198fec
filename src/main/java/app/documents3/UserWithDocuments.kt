/*
 * Holds a User with its Documents. toString labels them UserIDAndDocuments.
 */
package app.documents3

import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.user.User

internal data class UserWithDocuments(
    val user: User,
    val documents: List<Document>
) {
    override fun toString(): String = "UserIDAndDocuments(user=$user, documents=$documents)"
}
