/*
 * A JSON request body that carries a single string under "action".
 */
package com.meltadex.network.body.account_delete

import com.google.gson.annotations.SerializedName

data class LogDeletionBody(
    @SerializedName("action") val action: String
)
