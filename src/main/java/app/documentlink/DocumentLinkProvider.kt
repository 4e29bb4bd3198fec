/*
 * Builds a URI that opens a stored document through the API server. getDocumentLink loads the
 * document first. If the document belongs to a group, it builds a merged-group link from the group
 * id and the current token. Otherwise it builds a field-invite link, which needs the current
 * user's invite id and the token, fetched in parallel and then zipped. Every link starts with the
 * API base URL from the server URL factory.
 */
package app.documentlink

import android.net.Uri
import app.folders3.DocumentRepository
import app.session2.UserRepository
import app.settings2.ServerUrlsFactory
import app.token.TokenProvider
import com.meltadex.app.data.entity.DocumentLocal
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class DocumentLinkProvider(
    private val tokenProvider: TokenProvider,
    private val localDocumentSource: DocumentRepository,
    private val userRepository: UserRepository,
    private val serverUrlsFactory: ServerUrlsFactory
) {

    /**
     * The Single fails if the document lookup fails. Group membership alone decides which kind of
     * link is built.
     */
    fun getDocumentLink(documentId: String): Single<Uri> {
        return localDocumentSource.findDocument(documentId)
            .flatMap {
                if (it.raw.isInvolvedInGroup())
                    // A null group id is formatted as the text "null".
                    buildGroupLink(it.raw.documentGroupInfo?.docGroupId)
                else
                    buildFieldInviteLink(documentId, it)
            }
    }

    /**
     * Positional arguments: 1 is the base URL, 2 is the group id and 3 is the token. For example,
     * the result is
     * <base>dispatch?route=merged_document_group&document_group_id=<id>&access_token=<token>&unwrap.
     */
    private fun buildGroupLink(groupId: String?): Single<Uri> {
        return tokenProvider.observeToken()
            .map(AccessTokenMapper)
            .map { accessToken ->
                Uri.parse(
                    ("%1\$sdispatch?" +
                            "route=merged_document_group&" +
                            "document_group_id=%2\$s&" +
                            "access_token=%3\$s&" +
                            "unwrap").format(Locale.ENGLISH, getAccessToken(), groupId, accessToken)
                )
            }
    }

    /**
     * Both sources subscribe on the io scheduler. zipWith emits once both succeed and fails if
     * either one fails.
     */
    private fun buildFieldInviteLink(documentId: String, document: DocumentLocal): Single<Uri> {
        val sessionToken = tokenProvider.observeToken()
            .map(SessionTokenMapper)
            .subscribeOn(Schedulers.io())

        val fieldInviteId = userRepository.getUserOrDefault()
            .map { user ->
                DocumentLocal.getFieldInvite(user.primaryEmail, document)?.id
                    ?: throw IllegalArgumentException("User must be invited to the document")
            }
            .subscribeOn(Schedulers.io())

        return fieldInviteId.zipWith(sessionToken) { inviteId, accessToken ->
            Uri.parse(
                ("%1\$ssigning-invite/field-invite?" +
                        "document_id=%2\$s&" +
                        "access_token=%3\$s&" +
                        "belnezo_id=%4\$s").format(
                    Locale.ENGLISH,
                    getAccessToken(),
                    documentId,
                    accessToken,
                    inviteId
                )
            )
        }
    }

    /**
     * Returns the API base URL, not a token, from a newly created URL set. Paths are appended
     * right after it, so it must end with the separator.
     */
    private fun getAccessToken(): String {
        return serverUrlsFactory.create().apiUrl
    }
}
