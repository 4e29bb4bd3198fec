/*
 * Holds one support category as a display name paired with a numeric id.
 */
package com.meltadex.api_support.responses

data class SupportCategory(
    val name: String,
    val id: Int
)
