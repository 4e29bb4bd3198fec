package app.settings2

import android.content.Context
import android.net.Uri
import urls.UrlResolver

/**
 * Abstract base providing URLs for the server endpoints.
 */
abstract class ServerUrls(context: Context) {

    companion object;

    /**
     * Built once per instance from the context passed to the constructor.
     */
    private val resolver = UrlResolver(context)

    /**
     * The domain is appended straight after "domain=" without encoding by buildUri.
     */
    private val baseUrl = "https://sso.service.example/index.php?domain="

    /**
     * Resolves [path] with the URL resolver.
     */
    protected fun resolveUrl(path: String): String = resolver.resolve(path)

    /**
     * Builds a URI by appending [path] to the base URL.
     */
    public fun buildUri(path: String): Uri = Uri.parse(baseUrl + path)

    /**
     * Each subclass supplies the full set of endpoint URLs below.
     */
    abstract val signInUrl: String

    abstract val signUpUrl: String

    abstract val resetUrl: String

    abstract val profileUrl: String

    abstract val documentsUrl: String

    abstract val templatesUrl: String

    abstract val contactsUrl: String

    abstract val billingUrl: String

    abstract val termsUrl: String

    abstract val privacyUrl: String

    abstract val helpUrl: String

    abstract val supportUrl: String

    abstract val statusUrl: String

    abstract val apiUrl: String

    abstract val shareUrl: String

    abstract val downloadUrl: String

    abstract val uploadUrl: String

    abstract val logoutUrl: String

    abstract val callbackUrl: String

    abstract val redirectUrl: String

    /** The server certificate, Base64 without line wraps; kept encoded like the URLs. */
    open val certificate: String get() = resolveUrl("")

    /** The support service's address, where the app's reviews (rating and feedback) are posted: the server. */
    fun androidVersion(): String = resolveUrl("")

    /** The key the support service knows the app by, sent with a review; this build holds none (blank). */
    fun device(): String = ""
}
