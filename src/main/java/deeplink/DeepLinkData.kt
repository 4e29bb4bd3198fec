/*
 * Sealed hierarchy of payloads taken from deep links, with one subclass per link kind, so callers
 * can branch exhaustively with when. Most cases carry plain strings such as tokens, ids and
 * emails, while FileData and PasswordReset keep the Android Uri itself. AuthCommand extends this
 * type too, so its commands join the same branching.
 */
package deeplink

import android.net.Uri

sealed class DeepLinkData {

    data class TeamData(val id: String, val email: String, val team: String, val teamId: String) : DeepLinkData()
    data class DocumentViewData(val documentId: String, val accessToken: String) : DeepLinkData()

    data class OpenFolderData(val accessToken: String) : DeepLinkData()
    /**
     * requestId is the only nullable field in the hierarchy, so a signing payload may have no
     * request id.
     */
    data class SigningData(val documentId: String, val requestId: String?, val accessToken: String) : DeepLinkData()
    data object Subscribed : DeepLinkData()
    data class DrataVoData(val jwt: String, val projectId: String) : DeepLinkData()
    data class PendingDocumentGroupData(val accessToken: String, val groupId: String)
        : DeepLinkData()

    data class EncryptedLink(val encryptedData: String, val link: String) : DeepLinkData()

    data class SSOLoginData(val accessToken: String, val refreshToken: String) : DeepLinkData()

    data class FileData(val uri: Uri) : DeepLinkData()

    data class EmailVerificationData(val verificationToken: String, val email: String): DeepLinkData()
    data class ChangeEmailVerificationData(val verificationToken: String, val email: String): DeepLinkData()
    data class EmailVerifiedData(val email: String): DeepLinkData()
    data class PasswordReset(val code: String, val uri: Uri): DeepLinkData()
}
