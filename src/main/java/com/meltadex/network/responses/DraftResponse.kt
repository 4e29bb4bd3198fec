/*
 * Draft reply whose data holds document tool elements and a popup flag; every level is nullable,
 * so any part may be absent.
 */
package com.meltadex.network.responses

import com.google.gson.annotations.SerializedName
import com.meltadex.network.body.document.DocumentPutToolsBody

data class DraftResponse(
    @SerializedName("data")
    val data: Data?,
) {
    data class Data(
        @SerializedName("elements")
        val elements: DocumentPutToolsBody?,

        @SerializedName("show_popup")
        val showPopup: Boolean?,
    )
}
