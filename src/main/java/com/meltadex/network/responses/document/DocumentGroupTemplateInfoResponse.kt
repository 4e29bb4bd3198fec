/*
 * Maps a document group template's id and name, both nullable, under docGroup-named properties.
 */
package com.meltadex.network.responses.document

import com.google.gson.annotations.SerializedName

class DocumentGroupTemplateInfoResponse(
    @SerializedName("document_group_template_id")
    val docGroupId: String?,
    @SerializedName("document_group_template_name")
    val docGroupName: String?
)
