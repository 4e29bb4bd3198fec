/*
 * A JSON request body that carries only a "region" string field.
 */
package com.meltadex.network.body.account_delete

import com.google.gson.annotations.SerializedName

data class DeleteAccountBody(
    @SerializedName("region") val region: String
)
