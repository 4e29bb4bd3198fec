/*
 * Describes the paging state of a list response, with counts, page numbers and links.
 */
package com.meltadex.network.responses.email_change

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a missing key gives null rather than zero.
 */
data class Pagination(
    @SerializedName("count")
    val count: Int?,
    @SerializedName("current_page")
    val currentPage: Int?,
    @SerializedName("links")
    val links: List<Links>?,
    @SerializedName("per_page")
    val perPage: Int?,
    @SerializedName("total")
    val total: Int?,
    @SerializedName("total_pages")
    val totalPages: Int?
)
