/*
 * Gson target for a consent reply whose id, status and text are all non-null Strings.
 */
package com.meltadex.network.responses.consent

import com.google.gson.annotations.SerializedName

data class ElectronicConsentResponse(
    @SerializedName("consent_id") val consentId: String,
    @SerializedName("consent_status") val consentStatus: String,
    @SerializedName("consent_text") val consentText: String
)
