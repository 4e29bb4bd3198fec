/*
 * Holds an error name, message text and integer code returned by a server.
 */
package com.meltadex.app.network.response

data class ServerError(
    val error: String,
    val message: String,
    val code: Int
) {
    companion object
}
