package deeplink

import android.net.Uri
import util.endsWithIgnoreCase

@Suppress("TooManyFunctions")
object DeepLinkMatcher {

    /**
     * Exact, case-sensitive match, so a scheme of HTTPS or a null scheme yields false.
     */
    private fun Uri.isHttpOrCustomScheme(): Boolean =
        scheme.equals("https") ||
                scheme.equals("sn-custom")

    fun Uri.isEnvHost(): Boolean = isHttpOrCustomScheme() && host.equals("env.sn")

    fun Uri.isLoginHost(): Boolean = isHttpOrCustomScheme() && host.equals("login.sn")

    fun Uri.isLogoutHost(): Boolean = isHttpOrCustomScheme() && host.equals("logout.sn")

    /**
     * The safe call plus == true turns a Uri with no path into false.
     */
    fun Uri.isPendingInvitesPath(): Boolean =
        path?.endsWithIgnoreCase("documentgroup/pendinginvites") == true

    fun Uri.hasEmailChangeSegment(): Boolean =
        pathSegments.contains("email-change")

    /**
     * Exact comparisons, so a trailing slash or different letter case fails the check.
     */
    fun Uri.isVerifyPath(): Boolean = path == "/html/m/verify" ||
            path == "/html/verify"

    fun Uri.isVerificationLink(): Boolean =
        (scheme.equals("docsign-private", ignoreCase = true) ||
                scheme.equals("docsign", ignoreCase = true)) &&
                host == "verification"

    fun Uri.isWebappFolderPath(): Boolean =
        path.endsWithIgnoreCase("/webapp/folder")

    fun Uri.isLinkMeltaDexHost(): Boolean =
        host.endsWithIgnoreCase("link.docsign.example")

    fun Uri.isMergedDocumentGroupRoute(): Boolean =
        getQueryParameter("route") == "merged_document_group"

    /**
     * For example, /reset-password/abc123 passes with abc123 as its last segment, and a bare
     * /reset-password also passes because its last segment is reset-password.
     */
    fun Uri.isResetPasswordLink(): Boolean =
        pathSegments.contains("reset-password") && lastPathSegment != null

    /**
     * HTTPS link carrying authentication_type, document_name and document_id query parameters.
     */
    fun Uri.isAuthenticatedDocumentLink(): Boolean =
        scheme.equals("https", ignoreCase = true) &&
                getQueryParameter("authentication_type") != null &&
                getQueryParameter("document_name") != null &&
                getQueryParameter("document_id") != null

    fun Uri.isSsoLoginLink(): Boolean =
        scheme.equals("docsign-private", ignoreCase = true) &&
                host.equals("sso_login", ignoreCase = true)

    fun Uri.isGuidedInvitationSplash(): Boolean =
        path.endsWithIgnoreCase("/html/guided-invitation-splash")

    /** Signing schemes, a field invite path with belnezo_id, or a dispatch path with request_id. */
    fun Uri.isSigningInviteLink(): Boolean =
        scheme.equals("docsign", ignoreCase = true) ||
                scheme.equals("docsign-fields", ignoreCase = true) ||
                (path.endsWithIgnoreCase("/signing-invite/field-invite") &&
                        getQueryParameter("belnezo_id") != null) ||
                (path.endsWithIgnoreCase("dispatch") &&
                        getQueryParameter("request_id") != null)

    /**
     * Uses authority, which includes any user info and port, unlike the host checks elsewhere.
     */
    fun Uri.isNoLoginSigningLink(): Boolean =
        scheme.equals("docsign-private", ignoreCase = true) &&
                authority == "nologin-signing-link"

    /**
     * contains matches a whole segment, so /a/dispatch/b qualifies but /dispatcher does not.
     */
    fun Uri.isTeamRequestLink(): Boolean =
        pathSegments.contains("dispatch") &&
                getQueryParameter("route") == "teamrequest"

    fun Uri.isDocumentWebappLink(): Boolean =
        host == "app.docsign.example" &&
                path.endsWithIgnoreCase("/webapp/document/")
}
