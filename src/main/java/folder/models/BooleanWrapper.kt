/*
 * Wraps a Boolean so it can be read leniently from JSON. The custom serializer accepts JSON
 * booleans, strings and whole numbers. Anything it cannot read becomes false, and it always writes
 * a plain JSON boolean. The companion's parseBoolean handles the string case, and callers can also
 * use it directly on raw strings.
 */
package folder.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull

@Serializable(with = BooleanWrapper.BooleanWrapperSerializer::class)
data class BooleanWrapper(
    val value: Boolean
) {
    fun asBoolean(): Boolean = value


    /**
     * Reads a boolean that may be sent as a JSON boolean, a string
     * or a number, and writes it back as a JSON boolean.
     */
    internal object BooleanWrapperSerializer : KSerializer<BooleanWrapper> {
        override val descriptor = PrimitiveSerialDescriptor(
            serialName = "BooleanInt",
            kind = PrimitiveKind.BOOLEAN
        )

        override fun deserialize(decoder: Decoder): BooleanWrapper {
            // Handle any of the JSON boolean-like representations;
            // anything else counts as false
            val value: Boolean = when (val element: JsonElement? = (decoder as? JsonDecoder)?.decodeJsonElement()) {
                is JsonPrimitive -> when {
                    element.booleanOrNull != null -> element.boolean
                    // For example, "YES" becomes "yes" and gives true, while "2", "off" and "no"
                    // all give false, because only the four listed words count.
                    element.isString -> parseBoolean(element.content.lowercase())
                    // Whole numbers count as true only when positive: 5 gives true, 0 and -3 give
                    // false. A decimal such as 1.5 has no long value and falls through to false.
                    element.longOrNull != null -> element.long > 0
                    else -> false
                }
                else -> false
            }

            return BooleanWrapper(value)
        }

        override fun serialize(encoder: Encoder, value: BooleanWrapper) {
            encoder.encodeBoolean(value.value)
        }
    }

    companion object {
        /**
         * Matching ignores case; null and every other string give false.
         */
        fun parseBoolean(value: String?): Boolean {
            return when (value?.lowercase()) {
                "true", "1", "on", "yes" -> true
                else -> false
            }
        }
    }
}
