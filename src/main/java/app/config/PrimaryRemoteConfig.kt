package app.config

import android.content.Context
import app.settings2.ServerUrls

/**
 * Server settings kept encoded and decoded through [ServerUrls.resolveUrl].
 */
class PrimaryRemoteConfig(context: Context) : ServerUrls(context) {

    // Decoded when the instance is created
    private val prodIpAddress = resolveUrl("")

    private val apiUrlValue = resolveUrl("")

    private val termsUrlValue = resolveUrl("")

    private val privacyUrlValue = resolveUrl("")

    private val azureValue = resolveUrl("")

    private val releaseNotes = resolveUrl("")

    private val logoutUrlValue = resolveUrl("")

    // Decoded on first use
    private val helpUrlValue by lazy { resolveUrl("") }

    private val encryptedKeyValue by lazy { resolveUrl("") }

    private val adminUrl by lazy { resolveUrl("") }

    private val statusUrlValue by lazy { resolveUrl("") }

    private val billingUrlValue by lazy { resolveUrl("") }

    private val signInUrlValue by lazy { resolveUrl("") }

    private val testScheme by lazy { resolveUrl("") }

    private val testSupport by lazy { resolveUrl("") }

    private val signUpMethod by lazy { resolveUrl("") }

    private val signInMethod by lazy { resolveUrl("") }

    private val callbackUrlValue by lazy { resolveUrl("") }

    private val redirectUrlValue by lazy { resolveUrl("") }

    private val debugIpAddressValue by lazy { resolveUrl("") }

    override val helpUrl: String get() = helpUrlValue

    override val apiUrl: String get() = apiUrlValue

    override val resetUrl: String get() = adminUrl

    override val logoutUrl: String get() = logoutUrlValue

    override val callbackUrl: String get() = callbackUrlValue

    override val redirectUrl: String get() = redirectUrlValue

    override val signInUrl: String get() = signInUrlValue

    override val profileUrl: String get() = signInMethod

    override val supportUrl: String get() = testScheme

    override val contactsUrl: String get() = azureValue

    override val termsUrl: String get() = termsUrlValue

    override val privacyUrl: String get() = privacyUrlValue

    override val billingUrl: String get() = billingUrlValue

    override val downloadUrl: String get() = testSupport

    override val statusUrl: String get() = statusUrlValue

    override val uploadUrl: String get() = signUpMethod

    fun getEncryptedKey(): String = encryptedKeyValue

    fun getReleaseNotes(): String = releaseNotes

    fun getDebugIpAddress(): String = debugIpAddressValue

    fun getProdIpAddress(): String = prodIpAddress

    override val documentsUrl: String get() = resolveUrl("")

    override val shareUrl: String get() = resolveUrl("")

    override val signUpUrl: String get() = resolveUrl("")

    override val templatesUrl: String get() = resolveUrl("")
}
