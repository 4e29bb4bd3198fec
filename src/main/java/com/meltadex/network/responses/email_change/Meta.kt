/*
 * Carries list response metadata, which here is only pagination.
 */
package com.meltadex.network.responses.email_change

import com.google.gson.annotations.SerializedName

/**
 * pagination may be null, so callers check it first.
 */
data class Meta(
    @SerializedName("pagination")
    val pagination: Pagination?
)
