/*
 * Request body naming a document group; the document and template id lists default to null when
 * the caller omits them.
 */
package com.meltadex.network.body.d_groups

import com.google.gson.annotations.SerializedName

data class DocumentGroupPutBody(
    @SerializedName("group_name")
    val groupName: String?,

    @SerializedName("document_ids")
    val documentIds: List<String>? = null,

    @SerializedName("template_ids")
    val templateIds: List<String>? = null
)
