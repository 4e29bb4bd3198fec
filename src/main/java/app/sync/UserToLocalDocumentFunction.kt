/*
 * Like UserToCreatedDocumentFunction, saves the captured document under the captured name for the
 * given user's id and primary email, but also passes the overwrite flag to the document sync
 * manager.
 */
package app.sync

import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.user.User
import io.reactivex.ObservableSource

internal class UserToLocalDocumentFunction(
    private val repository: SyncRepository,
    private val document: Document,
    private val name: String,
    private val overwrite: Boolean,
) : (User) -> ObservableSource<out DocumentLocal> {
    override fun invoke(user: User) =
        repository.documentSyncManager.saveDocument(document, name, user.id, user.primaryEmail, overwrite)
}
