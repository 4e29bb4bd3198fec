package app.errors3

import ec0.w
import ec0.z
import java.util.concurrent.TimeUnit

class ClientHolder(
    interceptors: List<w>,
) {
    /**
     * Connect and read both allow 30 seconds; writes keep the client default.
     */
    private val connectTimeoutSeconds = 30L
    private val readTimeoutSeconds = 30L

    /**
     * Interceptors are added in list order, which sets the order they run in.
     */
    val client: z = z.a_2()
        .e(connectTimeoutSeconds, java.util.concurrent.TimeUnit.SECONDS)
        .S(readTimeoutSeconds, java.util.concurrent.TimeUnit.SECONDS)
        .apply { interceptors.forEach { a(it) } }
        .b()
}
