/*
 * Gson-mapped routing entry: role_id, name, signing_order and inviter_role are required, while
 * default_email defaults to an empty string.
 */
package com.meltadex.network.body.document

import com.google.gson.annotations.SerializedName

data class RoutingDetailData(
    @SerializedName("inviter_role")
    val inviterRole: Boolean,
    @SerializedName("signing_order")
    val signingOrder: Int,
    val name: String,
    @SerializedName("role_id")
    val roleId: String,
    @SerializedName("default_email")
    val defaultEmail: String = ""
)
