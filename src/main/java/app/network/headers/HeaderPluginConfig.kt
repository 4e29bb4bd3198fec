/*
 * Holds the suspend header supplier; by default it yields no headers.
 */
package app.network.headers

import app.http.HeaderName

public class HeaderPluginConfig(
    public var config: suspend () -> Map<HeaderName, String> = { emptyMap() },
)
