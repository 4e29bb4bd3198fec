/*
 * The properties have no SerializedName annotations, so Gson keys the JSON by their names, from
 * and to.
 */
package com.meltadex.network.body.invites

data class DocumentInviteBody(

    val from: String,

    val to: List<Invite>
)
