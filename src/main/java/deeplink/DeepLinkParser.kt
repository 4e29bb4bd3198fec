package deeplink

import android.net.Uri
import com.meltadex.deep_links.DeepLinkParsingException
import com.meltadex.deep_links.NotSupportedLinkException
import deeplink.DeepLinkMatcher.isAuthenticatedDocumentLink
import deeplink.DeepLinkMatcher.isSigningInviteLink
import deeplink.DeepLinkMatcher.isResetPasswordLink
import deeplink.DeepLinkMatcher.isSsoLoginLink
import deeplink.DeepLinkMatcher.isVerifyPath
import io.reactivex.Observable

/**
 * Turns a link into the data its handler needs. Only signing links are understood here: signing
 * invite links and the authenticated document links of protected documents both carry the
 * document id, the optional request id and the access token as query parameters. The sign-in
 * links: `sso_login` (access_token, refresh_token), `.../reset-password/<code>` and the e-mail
 * verification `/html/verify` (email, verification_token; with no token the e-mail is already
 * verified). Any other link fails with NotSupportedLinkException.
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
        uri.isSsoLoginLink() -> DeepLinkData.SSOLoginData(
            accessToken = uri.getQueryParameter("access_token") ?: throw DeepLinkParsingException("SSO link without access token"),
            refreshToken = uri.getQueryParameter("refresh_token").orEmpty()
        )
        uri.isResetPasswordLink() -> DeepLinkData.PasswordReset(uri.lastPathSegment!!, uri)
        uri.isVerifyPath() -> uri.getQueryParameter("email").orEmpty().let { email ->
            uri.getQueryParameter("verification_token")?.let { DeepLinkData.EmailVerificationData(it, email) }
                ?: DeepLinkData.EmailVerifiedData(email)
        }
        else -> throw NotSupportedLinkException(uri.toString())
    }
}
