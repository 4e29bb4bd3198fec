package app.sync

import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.user.User
import io.reactivex.Observable as s
import io.reactivex.ObservableSource as v

/**
 * Ignores the user and always returns the same prepared documents source.
 */
internal class UserToDocumentsFunction(private val documents: s<List<Document>>) : (User) -> v<out List<Document>> {
    override fun invoke(p1: User) = documents
}
