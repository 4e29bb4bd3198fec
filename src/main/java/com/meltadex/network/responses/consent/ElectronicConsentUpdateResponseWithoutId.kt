/*
 * Gson-parsed consent update result; every field is nullable because Gson leaves keys missing from
 * the response as null.
 */
package com.meltadex.network.responses.consent

import com.google.gson.annotations.SerializedName

internal data class ElectronicConsentUpdateResponseWithoutId(
    @SerializedName("consent_id") val consentId: String?,
    @SerializedName("consent_status") val consentStatus: Boolean?,
    @SerializedName("consent_text") val consentText: String?
)
