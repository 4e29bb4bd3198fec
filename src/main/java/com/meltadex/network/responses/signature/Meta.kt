/*
 * Paging metadata read by Gson; snake_case keys map to camelCase properties.
 */
package com.meltadex.network.responses.signature

import com.google.gson.annotations.SerializedName

data class Meta(val pagination: Pagination?) {

    /**
     * Every field is nullable, so any may be absent.
     */
    data class Pagination(
        val count: Int?,
        @SerializedName("current_page")
        val currentPage: Int?,
        @SerializedName("per_page")
        val perPage: Int?,
        val total: Int?,
        @SerializedName("total_pages")
        val totalPages: Int?
    )
}
