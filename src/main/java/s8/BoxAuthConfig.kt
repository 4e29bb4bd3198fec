package s8

/**
 * The Box app credentials, set by BoxCloudClient before any Box client is built.
 */
object BoxAuthConfig {
    var clientId: String? = null
    var clientSecret: String? = null
    var redirectUrl: String? = null
}
