/*
 * Analytics request body: an event name with optional attribute name/value pairs.
 */
package com.meltadex.network.body.analytics

import com.google.gson.annotations.SerializedName

class AnalyticsEvent(@SerializedName("name") val name: String,
                     @SerializedName("attributes") val attributes: List<Attribute> = emptyList()) {

    /**
     * Declared as Any, so Gson serializes value by its runtime type.
     */
    class Attribute(@SerializedName("attribute") val name: String,
                    @SerializedName("value") val value: Any)
}
