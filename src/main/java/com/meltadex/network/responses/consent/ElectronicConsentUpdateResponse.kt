/*
 * Wraps the single nullable status string returned after a consent update.
 */
package com.meltadex.network.responses.consent

import com.google.gson.annotations.SerializedName

data class ElectronicConsentUpdateResponse(
    @SerializedName("status") val status: String?
)
