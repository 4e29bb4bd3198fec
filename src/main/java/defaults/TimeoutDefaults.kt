package defaults

/**
 * Network timeouts in milliseconds: 30 seconds each, the same as the app's OkHttp clients
 * (app.errors3.ClientHolder, PinnedClient).
 */
object TimeoutDefaults {
    const val CONNECT_TIMEOUT_MS: Int = 30_000
    const val READ_TIMEOUT_MS: Int = 30_000
}
