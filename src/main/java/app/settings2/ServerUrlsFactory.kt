package app.settings2

/**
 * Factory for [ServerUrls] instances.
 */
interface ServerUrlsFactory {

    /**
     * Creates a [ServerUrls] instance.
     */
    public fun create(): ServerUrls

    /**
     * Creates a [ServerUrls] instance for the given domain.
     */
    public fun createFor(domain: String): ServerUrls
}
