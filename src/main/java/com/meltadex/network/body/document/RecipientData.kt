/*
 * One recipient: name, optional email, position in order (default 1), and per-document roles and
 * actions.
 */
package com.meltadex.network.body.document

import com.google.gson.annotations.SerializedName

data class RecipientData(
    @SerializedName("name")
    val name: String,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("order")
    val order: Int = 1,
    @SerializedName("documents")
    val documents: List<DocumentRecipient> = emptyList()
)
