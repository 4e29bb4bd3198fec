/*
 * Pairs a list of signatures with Meta pagination details from the same response.
 */
package com.meltadex.network.responses.signature

data class SignatureV2Response(
    val data: List<SignatureResponseV2>,
    val meta: Meta
)
