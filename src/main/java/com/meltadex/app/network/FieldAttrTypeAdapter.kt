/*
 * Reads field attributes in two passes. The supplied Gson first fills the plain properties. The
 * dependency object is then read through the deserialization context, and the
 * custom_defined_option flag is normalised from a boolean, a number or a string. Both values are
 * assigned onto the first result, so they replace whatever the first pass set for those keys.
 */
package com.meltadex.app.network

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.logging.Log2
import com.meltadex.network.responses.document.fields.ConditionalFieldDependency
import com.meltadex.network.responses.document.fields.FieldAttributes
import java.lang.reflect.Type

class FieldAttrTypeAdapter(private val gson: Gson) : JsonDeserializer<FieldAttributes> {

    companion object {
        /**
         * This tag is also used by FieldInviteTypeAdapter through getTag().
         */
        private val TAG: String? = FieldAttrTypeAdapter::class.simpleName

        fun getTag(): String? = TAG
    }

    /**
     * A true boolean, any nonzero number or the exact string "1" gives true. A null root, a
     * missing key, a JSON null, an array, an object or any other string gives false.
     */
    private fun parseCustomDefinedOption(objRoot: JsonObject?): Boolean {

        return objRoot?.get("custom_defined_option")?.let { element ->

            if (element.isJsonPrimitive) {

                val primitive = element.asJsonPrimitive

                if (primitive.isBoolean) {

                    primitive.asBoolean
                }
                else if (primitive.isNumber) {

                    // asInt truncates the number, so 0.5 reads as 0 and gives false, while 2 gives
                    // true.
                    primitive.asInt != 0
                }
                else if (primitive.isString) {

                    // Strings such as "true" or "yes" give false here.
                    primitive.asString == "1"
                }
                else {

                    false
                }
            }
            else {

                false
            }
        } ?: false
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): FieldAttributes {

        return json?.asJsonObject.let { objRoot ->

            val fieldAttributes = gson.fromJson(objRoot, FieldAttributes::class.java)
            val dependency = context?.deserialize<ConditionalFieldDependency>(objRoot?.get("dependency"), ConditionalFieldDependency::class.java)
            // Only the flag parse is guarded. Failures from the Gson pass or from the dependency
            // read are not caught.
            val customDefinedOption = try {

                parseCustomDefinedOption(objRoot)
            }
            catch (e: Exception) {

                // The message embeds the attributes already parsed in the first pass.
                Log2.error(TAG, "cannot parse $fieldAttributes custom_defined_option")

                false
            }

            // These are set after the Gson pass so that they win over anything it mapped from the
            // same keys.
            fieldAttributes.dependency = dependency
            fieldAttributes.customDefinedOption = customDefinedOption
            fieldAttributes
        }
    }
}
