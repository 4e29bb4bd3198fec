/*
 * A Gson deserializer builds MergedDocGroupAuth from a response's data object. Only a mode of
 * "authentication" yields values; any other mode, or a missing data or mode, returns both fields
 * null.
 */
package com.meltadex.network.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.meltadex.network.responses.d_groups.MergedDocGroupAuth
import com.meltadex.network.responses.d_groups.MergedDocGroupAuthType
import java.lang.reflect.Type

class MergedDocGroupAuthAdapter : JsonDeserializer<MergedDocGroupAuth> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): MergedDocGroupAuth {
        val data = json?.asJsonObject?.getAsJsonObject("data")?.asJsonObject
        val mode = data?.getAsJsonPrimitive("mode")?.asString
        if (mode != "authentication") {
            return MergedDocGroupAuth(null, null)
        } else {
            // The fields are read by position, not by name: attributes[0].value is taken as the
            // phone number and attributes[1].value as the auth type. If the array has fewer than
            // two entries, the get call throws.
            val attributes = data?.getAsJsonArray("attributes")?.asJsonArray
            val phoneNumber = attributes?.get(0)?.asJsonObject
                ?.getAsJsonPrimitive("value")?.asString
            // An unknown type string gives a null type while keeping the phone. For example,
            // "email" with "+100" yields MergedDocGroupAuth(null, "+100").
            val authType = when (attributes?.get(1)?.asJsonObject?.getAsJsonPrimitive("value")?.asString) {
                "password" -> MergedDocGroupAuthType.PASSWORD
                "sms" -> MergedDocGroupAuthType.SMS
                "phone" -> MergedDocGroupAuthType.PHONE
                else -> null
            }
            return MergedDocGroupAuth(authType, phoneNumber)
        }
    }
}
