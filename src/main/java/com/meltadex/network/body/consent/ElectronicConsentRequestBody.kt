/*
 * Gson body reporting consent; by default the timestamp is null and the status is false.
 */
package com.meltadex.network.body.consent

import com.google.gson.annotations.SerializedName

internal class ElectronicConsentRequestBody(
    @SerializedName("client_timestamp") val clientTimestamp: Long? = null,
    @SerializedName("consent_status") val consentStatus: Boolean = false
)
