// Stand-in for com.microsoft.graph:microsoft-graph-core (not in the build): token provider interface.
package com.microsoft.graph.authentication

import java.net.URL
import java.util.concurrent.CompletableFuture

fun interface IAuthenticationProvider {
    fun getAuthorizationTokenAsync(requestUrl: URL): CompletableFuture<String>
}
