/*
 * Consent payload: client-side timestamp and whether electronic consent is granted.
 */
package com.meltadex.network.body.consent

import com.google.gson.annotations.SerializedName

class ElectronicConsentBody(
    @SerializedName("client_timestamp") val timestamp: Long,
    @SerializedName("consent_status") val consentStatus: Boolean
)
