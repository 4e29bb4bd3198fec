/*
 * Holds one success flag and no other data about a response.
 */
package com.meltadex.app.network.response

class SimpleResponse(
    val success: Boolean)
