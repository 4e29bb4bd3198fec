package com.meltadex.network.responses.document

import com.google.gson.annotations.SerializedName
import com.meltadex.network.responses.document.tools.Check
import com.meltadex.network.responses.document.tools.RadioButton
import com.meltadex.network.responses.document.tools.SignatureResponse
import com.meltadex.network.responses.document.tools.Text

/**
 * This class models a fields which get after call update document request
 */
data class DocumentUpdateResponse(
    @SerializedName("id")
    val documentId: String,
    @SerializedName("signatures")
    val signatures: List<SignatureResponse>,
    @SerializedName("texts")
    val texts: List<Text>,
    @SerializedName("checks")
    val checks: List<Check>,
    @SerializedName("attachments")
    val attachments: List<Attachment>,
    @SerializedName("radiobuttons")
    val radios: List<RadioButton>
) {
    /**
     * @return true if any of the lists of tools is not empty
     */
    fun areToolsWereAdded(): Boolean {
        // Short-circuits on the first non-empty list. The lists are non-null in Kotlin, but Gson
        // can leave them null when a key is missing, which would throw here.
        return signatures.isNotEmpty() ||
                texts.isNotEmpty() ||
                checks.isNotEmpty() ||
                attachments.isNotEmpty() ||
                radios.isNotEmpty()
    }
}
