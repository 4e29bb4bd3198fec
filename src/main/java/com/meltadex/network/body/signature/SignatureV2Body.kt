/*
 * Both fields are nullable and, unlike the sibling bodies, carry no serialized-name annotation.
 */
package com.meltadex.network.body.signature

data class SignatureV2Body(
    val data: String?,

    val default: Boolean?
)
