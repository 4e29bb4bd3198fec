/*
 * Gson-mapped viewer entry for RoutingDetailBody.viewers: name and signing_order are required,
 * default_email defaults to empty and inviter_role to false.
 */
package com.meltadex.network.body.document

import com.google.gson.annotations.SerializedName

data class RoutingDetailViewer(
    @SerializedName("name")
    val name: String,
    @SerializedName("signing_order")
    val signingOrder: Int,
    @SerializedName("default_email")
    val defaultEmail: String = "",
    @SerializedName("inviter_role")
    val inviterRole: Boolean = false
)
