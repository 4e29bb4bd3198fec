/*
 * Turns the loaded user's notifications into protected-document entries and reports whether any
 * notifications exist. The flag is exposed both as an Observable and, through fetch, as a
 * suspending ResultSource result taken from its first emission.
 */
package app.sync

import deeplink.AuthTypeMapper
import io.reactivex.Observable
import io.reactivex.Single
import app.guard.ResultSource
import kotlinx.coroutines.rx2.awaitFirst
import app.session2.SyncMode
import app.session2.UserRepository

/**
 * A simple storage for enabling incoming share notification
 *
 * @param userRepository a repository to load user
 * @param authTypeMapper parser, which processes link strings
 * */
class ProtectedDocumentsStorage(
    private val userRepository: UserRepository,
    private val authTypeMapper: AuthTypeMapper
) : ResultSource {

    /**
     * awaitFirst suspends until the first emission and throws if the stream completes empty.
     */
    override suspend fun fetch(): Boolean =
        hasProtectedDocumentsSingle().awaitFirst()

    fun loadProtectedDocuments(): Single<List<ProtectedDocument>> {
        return userRepository.loadUser(SyncMode.Sync)
            .firstOrError()
            .map { user ->
                user.notifications
                    ?.filter { it.type == "invite" }
                    ?.map { notification ->
                        val url = requireNotNull(notification.url) { "Protected document miss url" }
                        // An invite with no url fails the whole Single with
                        // IllegalArgumentException; missing text fields become empty strings and a
                        // missing created becomes 0.
                        ProtectedDocument(
                            documentName = notification.documentName.orEmpty(),
                            created = notification.created ?: 0,
                            title = notification.title.orEmpty(),
                            inviter = notification.inviter.orEmpty(),
                            url = url,
                            authType = authTypeMapper.parseAuthType(url)
                        )
                    }
                    ?: emptyList()
            }
    }

    fun hasProtectedDocumentsSingle(): Observable<Boolean> {
        // Counts notifications of every type, not only invites; a null list gives false.
        return userRepository.loadUser()
            .map { it.notifications?.isNotEmpty() == true }
    }
}
