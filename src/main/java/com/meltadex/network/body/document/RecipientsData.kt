/*
 * Top-level request body wrapping the recipient list under the key recipients.
 */
package com.meltadex.network.body.document

import com.google.gson.annotations.SerializedName

data class RecipientsData(
    @SerializedName("recipients")
    val recipients: List<RecipientData>
)
