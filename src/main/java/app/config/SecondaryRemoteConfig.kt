package app.config

import android.content.Context
import app.settings2.ServerUrls

/**
 * Server settings kept encoded and decoded through [ServerUrls.resolveUrl].
 */
class SecondaryRemoteConfig(context: Context) : ServerUrls(context) {

    // Decoded when the instance is created
    private val prodIpAddress = resolveUrl("")

    private val apiUrl = resolveUrl("")

    private val termsUrl = resolveUrl("")

    private val privacyUrl = resolveUrl("")

    private val azureValue = resolveUrl("")

    private val releaseNotes = resolveUrl("")

    // Decoded on first use
    private val helpUrl by lazy { resolveUrl("") }

    private val encryptedKey by lazy { resolveUrl("") }

    private val adminUrl by lazy { resolveUrl("") }

    private val statusUrl by lazy { resolveUrl("") }

    private val billingUrl by lazy { resolveUrl("") }

    private val signInUrl by lazy { resolveUrl("") }

    private val testScheme by lazy { resolveUrl("") }

    private val testSupport by lazy { resolveUrl("") }

    private val signUpMethod by lazy { resolveUrl("") }

    private val signInMethod by lazy { resolveUrl("") }

    private val callbackUrl by lazy { resolveUrl("") }

    private val redirectUrl by lazy { resolveUrl("") }

    private val debugIpAddress by lazy { resolveUrl("") }

    override fun getHelpUrl(): String = helpUrl

    override fun getApiUrl(): String = apiUrl

    override fun getResetUrl(): String = adminUrl

    override fun getLogoutUrl(): String {
        throw IllegalArgumentException("RC is not supported")
    }

    override fun getCallbackUrl(): String = callbackUrl

    override fun getRedirectUrl(): String = redirectUrl

    override fun getSignInUrl(): String = signInUrl

    override fun getProfileUrl(): String = signInMethod

    override fun getSupportUrl(): String = testScheme

    override fun getContactsUrl(): String = azureValue

    override fun getTermsUrl(): String = termsUrl

    override fun getPrivacyUrl(): String = privacyUrl

    override fun getBillingUrl(): String = billingUrl

    override fun getDownloadUrl(): String = testSupport

    override fun getStatusUrl(): String = statusUrl

    override fun getUploadUrl(): String = signUpMethod

    override fun getEncryptedKey(): String = encryptedKey

    override fun getReleaseNotes(): String = releaseNotes

    override fun getDebugIpAddress(): String = debugIpAddress

    override fun getProdIpAddress(): String = prodIpAddress
}
