package com.meltadex.network.responses.document

import com.google.gson.annotations.SerializedName

/**
 * Response to creating a template: the id of the new template.
 */
data class CreateTemplateResponse(
    @SerializedName("id") val id: String
)
