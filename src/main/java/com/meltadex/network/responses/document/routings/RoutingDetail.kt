package com.meltadex.network.responses.document.routings

import com.google.gson.annotations.SerializedName

/**
 * Gson model of one routing detail of a document: the per-role routing entries in [data].
 */
data class RoutingDetail(
    @SerializedName("id") val id: String,
    @SerializedName("data") val data: List<RoutingData>
)
