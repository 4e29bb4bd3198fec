package app.useragent

/**
 * The user agent that the app sends with its requests: the platform's HTTP agent string.
 */
object UserAgentProvider {

    fun getUserAgent(): String = System.getProperty("http.agent").orEmpty()
}
