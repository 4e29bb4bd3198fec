package deeplink

import android.net.Uri
import com.meltadex.deep_links.DeepLinkParsingException
import com.meltadex.deep_links.NotSupportedLinkException
import deeplink.DeepLinkMatcher.hasEmailChangeSegment
import deeplink.DeepLinkMatcher.isAuthenticatedDocumentLink
import deeplink.DeepLinkMatcher.isDocumentWebappLink
import deeplink.DeepLinkMatcher.isEnvHost
import deeplink.DeepLinkMatcher.isLoginHost
import deeplink.DeepLinkMatcher.isLogoutHost
import deeplink.DeepLinkMatcher.isMergedDocumentGroupRoute
import deeplink.DeepLinkMatcher.isPendingInvitesPath
import deeplink.DeepLinkMatcher.isTeamRequestLink
import deeplink.DeepLinkMatcher.isSigningInviteLink
import deeplink.DeepLinkMatcher.isResetPasswordLink
import deeplink.DeepLinkMatcher.isSsoLoginLink
import deeplink.DeepLinkMatcher.isVerificationLink
import deeplink.DeepLinkMatcher.isVerifyPath
import deeplink.DeepLinkMatcher.isWebappFolderPath
import io.reactivex.Observable

/**
 * Turns a link into the data its handler needs. The env.sn, login.sn and logout.sn hosts are
 * commands: switch the server config (type: prod, dev or rc), sign in (email, password), sign out.
 * Signing invite links and the authenticated
 * document links of protected documents both carry the document id, the optional request id and
 * the access token as query parameters; team request, document group invite and web app document
 * links carry their ids (and access token) the same way, as do a merged document group's dispatch
 * route and a web app folder link (access token only). The sign-in
 * links: `sso_login` (access_token, refresh_token), `.../reset-password/<code>` and the e-mail
 * verification `/html/verify` or `docsign(-private)://verification` (email, verification_token;
 * with no token the e-mail is already verified); the e-mail change confirmation
 * `.../email-change/<token>` (email: the new address).
 * Any other link fails with NotSupportedLinkException.
 */
object DeepLinkParser {

    fun parseUri(uri: Uri): Observable<DeepLinkData> = Observable.fromCallable { parse(uri) }

    private fun parse(uri: Uri): DeepLinkData = when {
        uri.isEnvHost() -> AuthCommand.Env(Environment2.fromValue(uri.getQueryParameter("type").orEmpty()))
        uri.isLoginHost() -> AuthCommand.LogIn(email = uri.required("email"), password = uri.required("password"))
        uri.isLogoutHost() -> AuthCommand.LogOut
        // A team request (before signing links: its dispatch path carries a request id too): the
        // request, the invited address and the team (TeamLoader).
        uri.isTeamRequestLink() -> DeepLinkData.TeamData(
            id = uri.required("request_id"),
            email = uri.getQueryParameter("email").orEmpty(),
            team = uri.getQueryParameter("team_name").orEmpty(),
            teamId = uri.required("team_id")
        )
        // A document group's pending invites or its merged dispatch route (before signing links: a
        // dispatch path), opened with the link's access token.
        uri.isPendingInvitesPath() || uri.isMergedDocumentGroupRoute() -> DeepLinkData.PendingDocumentGroupData(
            accessToken = uri.getQueryParameter("access_token").orEmpty(),
            groupId = uri.required("document_group_id")
        )
        // Before signing links: the docsign scheme's verification host is no signing invite.
        uri.isVerifyPath() || uri.isVerificationLink() -> uri.getQueryParameter("email").orEmpty().let { email ->
            uri.getQueryParameter("verification_token")?.let { DeepLinkData.EmailVerificationData(it, email) }
                ?: DeepLinkData.EmailVerifiedData(email)
        }
        uri.isSigningInviteLink() || uri.isAuthenticatedDocumentLink() -> DeepLinkData.SigningData(
            documentId = uri.getQueryParameter("document_id")
                ?: throw DeepLinkParsingException("Signing link without document id"),
            requestId = uri.getQueryParameter("request_id"),
            accessToken = uri.getQueryParameter("access_token").orEmpty()
        )
        // A document to view in the web app, opened with the link's access token.
        uri.isDocumentWebappLink() -> DeepLinkData.DocumentViewData(
            documentId = uri.required("document_id"),
            accessToken = uri.getQueryParameter("access_token").orEmpty()
        )
        // A folder in the web app: the app's home, signed in with the link's token when it has one.
        uri.isWebappFolderPath() -> DeepLinkData.OpenFolderData(uri.getQueryParameter("access_token").orEmpty())
        uri.isSsoLoginLink() -> DeepLinkData.SSOLoginData(
            accessToken = uri.getQueryParameter("access_token") ?: throw DeepLinkParsingException("SSO link without access token"),
            refreshToken = uri.getQueryParameter("refresh_token").orEmpty()
        )
        uri.isResetPasswordLink() -> DeepLinkData.PasswordReset(uri.lastPathSegment!!, uri)
        uri.hasEmailChangeSegment() && uri.lastPathSegment != "email-change" ->
            DeepLinkData.ChangeEmailVerificationData(uri.lastPathSegment!!, uri.getQueryParameter("email").orEmpty())
        else -> throw NotSupportedLinkException(uri.toString())
    }

    private fun Uri.required(name: String): String =
        getQueryParameter(name) ?: throw DeepLinkParsingException("Link without $name")
}
