/*
 * Reads a field invite with the supplied Gson, then sets reassign from the reassign key. Any
 * nonzero integer gives true, and a missing key gives false.
 */
package com.meltadex.app.network

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import app.logging.Log2
import com.meltadex.network.responses.document.FieldInvite
import java.lang.reflect.Type

class FieldInviteTypeAdapter(private val gson: Gson) : JsonDeserializer<FieldInvite> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): FieldInvite {

        return json?.asJsonObject.let { objRoot ->

            val fieldInvite = gson.fromJson(objRoot, FieldInvite::class.java)
            // A value that cannot be read as an int, such as "yes", a boolean or a JSON null,
            // throws here.
            val reassign = try {

                (objRoot?.get("reassign")?.asInt ?: 0) != 0
            }
            catch (e: Exception) {

                // This logs under the attribute adapter's tag.
                Log2.error(FieldAttrTypeAdapter.getTag(), "cannot parse $fieldInvite reassign")
                fieldInvite.reassign = false

                // Because let is inline, this returns from deserialize itself and skips the
                // assignment below.
                return fieldInvite
            }

            fieldInvite.reassign = reassign
            fieldInvite
        }
    }
}
