/*
 * Wraps the pending group data found under the JSON key "data".
 */
package com.meltadex.network.responses.d_groups

import com.google.gson.annotations.SerializedName

data class PendingGroupInfo(
    @SerializedName("data") val data: PendingGroupData?
)
