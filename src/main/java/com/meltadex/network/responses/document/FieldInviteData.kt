package com.meltadex.network.responses.document

import java.io.Serializable

/**
 * models invite info of a field
 */
data class FieldInviteData(
    val id: String,
    val roleId: String,
    val email: String
) : Serializable
