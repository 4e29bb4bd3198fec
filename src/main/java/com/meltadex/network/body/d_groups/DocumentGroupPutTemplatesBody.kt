/*
 * Group request body like DocumentGroupPutBody, but its document_ids list holds untyped elements
 * and has no default.
 */
package com.meltadex.network.body.d_groups

import com.google.gson.annotations.SerializedName

data class DocumentGroupPutTemplatesBody(
    @SerializedName("group_name")
    val groupName: String?,

    @SerializedName("document_ids")
    val documentIds: List<Any>?
)
