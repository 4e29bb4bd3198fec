/*
 * Request body pairing an optional document name with an optional template id.
 */
package com.meltadex.network.body.d_groups

import com.google.gson.annotations.SerializedName

data class DocumentIdBody(

    @SerializedName("document_name")
    val documentName: String?,

    @SerializedName("template_id")
    val templateId: String?
)
