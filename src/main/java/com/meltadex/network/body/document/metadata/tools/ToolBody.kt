/*
 * Defines the position, page, author, timestamps and optional field link common to every placed
 * tool, with the JSON keys each subclass inherits.
 */
package com.meltadex.network.body.document.metadata.tools

import com.google.gson.annotations.SerializedName

abstract class ToolBody(
        @SerializedName("id") val id: String,
        @SerializedName("x") val x: Int,
        @SerializedName("y") val y: Int,
        @SerializedName("user_id") val userId: String,
        @SerializedName("email") val userEmail: String,
        @SerializedName("page_number") val pageNumber: Int,
        @SerializedName("created") val created: Long,
        @SerializedName("field_id") val fieldId: String?,
        @SerializedName("client_timestamp") val clientTimestamp: Long
) {
    /**
     * Every subclass here overrides this to return its own type with only fieldId replaced.
     */
    abstract fun copy(fieldId: String?): ToolBody
}
