/*
 * Holds an invite id read by Gson from the JSON key "id", null when absent.
 */
package com.meltadex.network.responses.document

import com.google.gson.annotations.SerializedName

class FreeFormInviteData(
    @SerializedName("id") val inviteId: String?
)
