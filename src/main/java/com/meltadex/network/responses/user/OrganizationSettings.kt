/*
 * Holds one organization setting as a name and value pair, with checks for two flags.
 */
package com.meltadex.network.responses.user

import com.google.gson.annotations.SerializedName

data class OrganizationSettings(@SerializedName("setting") val setting: String,
                                @SerializedName("value") val value: String) {

    fun isRequireDrawnSignatures(): Boolean {
        // True only for this setting with value exactly "1"; for example, value "true" gives
        // false.
        return setting == "require_drawn_signatures" && value == "1"
    }

    fun isSigningOfSignedDocumentAllowed(): Boolean {
        return setting == "allow_edit_document_after_signing" && value == "1"
    }
}
