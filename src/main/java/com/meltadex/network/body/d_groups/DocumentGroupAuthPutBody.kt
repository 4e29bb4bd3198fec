/*
 * Request body that sends a password, its authentication type and a client timestamp held as a
 * Long.
 */
package com.meltadex.network.body.d_groups

import com.google.gson.annotations.SerializedName

data class DocumentGroupAuthPutBody(

    @SerializedName("password")
    val password: String,

    @SerializedName("authentication_type")
    val authenticationType: String,

    @SerializedName("client_timestamp")
    val timeStamp: Long
)
