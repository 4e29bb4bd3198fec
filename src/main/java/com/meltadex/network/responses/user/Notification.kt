/*
 * Gson model of one notification. Every field is nullable, so callers must handle any key that is
 * missing from the JSON.
 */
package com.meltadex.network.responses.user

import com.google.gson.annotations.SerializedName

data class Notification(@SerializedName("title") val title: String?,
                        @SerializedName("description") val description: String?,
                        @SerializedName("url") val url: String?,
                        @SerializedName("document_name") val documentName: String?,
                        @SerializedName("inviter_email") val inviter: String?,
                        @SerializedName("type") val type: String?,
                        @SerializedName("created") val created: Long?) {

    companion object {

        /**
         * This is the only type value named as a constant; any other type stays a plain string.
         */
        const val TYPE_PROTECTED_DOCUMENT_INVITE = "invite"
    }
}
