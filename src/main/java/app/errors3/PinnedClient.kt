package app.errors3

import app.tls.HostnameChecker
import ec0.g_2
import ec0.w
import ec0.z
import java.util.concurrent.TimeUnit

/**
 * Adds fixed headers through the built value and delegates every hostname decision to
 * hostnameChecker.
 */
class PinnedClient(
    interceptors: List<w>,
    headers: Map<String, String>,
    hostnameChecker: HostnameChecker,
) {
    /**
     * Only the read timeout is set here; connect keeps the client default.
     */
    val client: z = z.a_2()
        .S(30, TimeUnit.SECONDS)
        .d(
            g_2.a_2().apply { headers.forEach { (k, v) -> a(k, v) } }.b(),
        )
        .N { hostname, session ->
            hostnameChecker.verify2(hostname, session)
        }
        .apply { interceptors.forEach { a(it) } }
        .b()
}
