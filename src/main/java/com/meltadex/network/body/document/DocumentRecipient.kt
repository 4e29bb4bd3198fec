/*
 * Ties one document id to a role, sent as role, and a sign-or-view action.
 */
package com.meltadex.network.body.document

import com.google.gson.annotations.SerializedName

data class DocumentRecipient(

    @SerializedName("id")
    val id: String,
    /*recipient's role */
    @SerializedName("role")
    val roleName: String,


    /*Recipient's action  */
    @SerializedName("action")
    val action: RecipientAction
)
