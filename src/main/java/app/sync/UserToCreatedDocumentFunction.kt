/*
 * For a given user, saves the captured server document under the captured name through the
 * document sync manager, tagged with that user's id and primary email, and returns the resulting
 * DocumentLocal source.
 */
package app.sync

import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.user.User
import io.reactivex.ObservableSource

internal class UserToCreatedDocumentFunction(
    private val repository: SyncRepository,
    private val document: Document,
    private val name: String,
) : (User) -> ObservableSource<out DocumentLocal> {
    override fun invoke(user: User) =
        repository.documentSyncManager.saveDocument(document, name, user.id, user.primaryEmail)
}
