/*
 * Gson target for the reply to creating a consent; only consent_id is non-null, and status arrives
 * as a nullable Boolean.
 */
package com.meltadex.network.responses.consent

import com.google.gson.annotations.SerializedName

data class ElectronicConsentCreationResponse(
    @SerializedName("consent_id") val consentId: String,
    @SerializedName("consent_status") val consentStatus: Boolean?,
    @SerializedName("consent_text") val consentText: String?
)
