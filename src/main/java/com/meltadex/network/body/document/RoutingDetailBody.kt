/*
 * Gson-serialized routing body: required RoutingDetailData entries under template_data, plus cc,
 * cc_step and viewers lists that default to empty.
 */
package com.meltadex.network.body.document

import com.google.gson.annotations.SerializedName

data class RoutingDetailBody(
    @SerializedName("template_data")
    val templateData: List<RoutingDetailData>,
    val cc: List<String> = emptyList(),
    @SerializedName("cc_step")
    val ccStep: List<String> = emptyList(),
    @SerializedName("viewers")
    val viewers: List<RoutingDetailViewer> = emptyList()
)
