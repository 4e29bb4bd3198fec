package app.config

import android.content.Context
import app.settings2.ServerUrls

class DevConfig(context: Context) : ServerUrls(context) {

    private val cdnUrl = resolveUrl("")
    private val apiBaseUrl = resolveUrl("")
    private val webUrl = resolveUrl("")
    private val logsUrl = resolveUrl("")
    private val analyticsKey = resolveUrl("")
    private val clientId = resolveUrl("")

    private val supportPageUrl by lazy { resolveUrl("") }
    private val statusPageUrl by lazy  { resolveUrl("") }
    private val devUrl by lazy    { resolveUrl("") }
    private val utmUrl by lazy    { resolveUrl("") }
    private val cabinetUrl by lazy { resolveUrl("") }
    private val portUrl by lazy   { resolveUrl("") }
    private val xmlUrl by lazy    { resolveUrl("") }
    private val accountUrl by lazy { resolveUrl("") }
    private val textUrl by lazy   { resolveUrl("") }
    private val cluster by lazy   { resolveUrl("") }
    private val forumUrl by lazy  { resolveUrl("") }
    private val apiDevUrl by lazy { resolveUrl("") }
    private val portal by lazy    { resolveUrl("") }

    override val signInUrl: String get() = clientId
    override val signUpUrl: String get() = cdnUrl
    override val resetUrl: String  get() = apiBaseUrl

    override val profileUrl: String   get() = cluster
    override val documentsUrl: String get() = accountUrl
    override val templatesUrl: String get() = textUrl
    override val contactsUrl: String  get() = analyticsKey

    override val billingUrl: String   get() = cabinetUrl

    override val termsUrl: String   get() = webUrl
    override val privacyUrl: String get() = logsUrl

    override val helpUrl: String     get() = forumUrl
    override val supportUrl: String  get() = supportPageUrl

    override val statusUrl: String  get() = statusPageUrl
    override val apiUrl: String      get() = devUrl
    override val shareUrl: String    get() = utmUrl
    override val downloadUrl: String get() = portUrl
    override val uploadUrl: String   get() = xmlUrl

    override val logoutUrl: String   get() = throw IllegalArgumentException("Dev is not supported")
    override val callbackUrl: String get() = portal

    override val redirectUrl: String get() = apiDevUrl
}
