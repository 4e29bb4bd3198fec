/*
 * Recipient actions; Gson writes SIGN as sign and VIEW as view.
 */
package com.meltadex.network.body.document

import com.google.gson.annotations.SerializedName

enum class RecipientAction {
    @SerializedName("sign")
    SIGN,

    @SerializedName("view")
    VIEW
}
