/*
 * Wraps one Agreement under the JSON key agreement, defaulting to null.
 */
package com.meltadex.network.responses.tos

import com.google.gson.annotations.SerializedName

data class TosAgreement(
    @SerializedName("agreement") var agreement: Agreement? = null
)
