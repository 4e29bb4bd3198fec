package deeplink

import android.net.Uri
import com.meltadex.deep_links.DeepLinkParsingException
import com.meltadex.deep_links.NotSupportedLinkException
import deeplink.DeepLinkMatcher.isAuthenticatedDocumentLink
import deeplink.DeepLinkMatcher.isSigningInviteLink
import io.reactivex.Observable

/**
 * Turns a link into the data its handler needs. Only signing links are understood here: signing
 * invite links and the authenticated document links of protected documents both carry the
 * document id, the optional request id and the access token as query parameters. Any other link
 * fails with NotSupportedLinkException.
 */
object DeepLinkParser {

    fun parseUri(uri: Uri): Observable<DeepLinkData> = Observable.fromCallable { parse(uri) }

    private fun parse(uri: Uri): DeepLinkData = when {
        uri.isSigningInviteLink() || uri.isAuthenticatedDocumentLink() -> DeepLinkData.SigningData(
            documentId = uri.getQueryParameter("document_id")
                ?: throw DeepLinkParsingException("Signing link without document id"),
            requestId = uri.getQueryParameter("request_id"),
            accessToken = uri.getQueryParameter("access_token").orEmpty()
        )
        else -> throw NotSupportedLinkException(uri.toString())
    }
}
