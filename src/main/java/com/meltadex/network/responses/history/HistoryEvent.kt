/*
 * Holds one history record that Gson decodes from JSON, with each annotated field taken from the
 * key it names. The email argument has no key mapping here and is passed to HistoryEventBase
 * together with clientAppName, which this class overrides as a var.
 */
package com.meltadex.network.responses.history

import com.google.gson.annotations.SerializedName

open class HistoryEvent (
    @SerializedName("unique_id") val uniqueId: String,
    @SerializedName("clientTimestamp") val clientTimestamp: String?,
    @SerializedName("client_app_name") override var clientAppName: String?,
    @SerializedName("element_id") val elementId: String?,
    @SerializedName("user_id") val userId: String,
    @SerializedName("document_id") val documentId: String,
    @SerializedName("event") var event: String,
    @SerializedName("created") val created: String,
    email: String?
) : HistoryEventBase(email, clientAppName)
