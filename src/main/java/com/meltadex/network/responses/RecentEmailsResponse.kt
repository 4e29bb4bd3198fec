/*
 * Nullable list of recent email strings returned by the server.
 */
package com.meltadex.network.responses

data class RecentEmailsResponse(
    val emails: List<String>?
)
