/*
 * Holds an error string, a message and a numeric code, with an empty companion.
 */
package com.dratavo.signnownew.network.response

data class ServerError(
    val error: String,
    val message: String,
    val code: Int
) {
    companion object {
    }
}
