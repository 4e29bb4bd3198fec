/*
 * Ignores the user and returns the same captured document-list Observable on every call, so every
 * user maps to that one stream.
 */
package app.sync

import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.user.User
import io.reactivex.Observable
import io.reactivex.ObservableSource

internal class UserToDocumentsFunction(private val documents: Observable<List<Document>>) : (User) -> ObservableSource<out List<Document>> {
    override fun invoke(p1: User) = documents
}
