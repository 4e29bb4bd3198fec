/*
 * Lists the four states an invite can have, each bound to its lowercase JSON string for Gson.
 */
package com.meltadex.network.responses.d_groups

import com.google.gson.annotations.SerializedName

enum class DocumentGroupInviteState {
    @SerializedName("canceled")
    CANCELED,

    @SerializedName("pending")
    PENDING,

    @SerializedName("completed")
    COMPLETED,

    @SerializedName("declined")
    DECLINED
}
