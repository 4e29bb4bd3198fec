/*
 * Lets a String property hold raw JSON: any element decodes to its JSON text, which encoding
 * parses back.
 */
package folder.responses

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonTransformingSerializer

class StringAdapter : JsonTransformingSerializer<String>(String.serializer()) {
    /**
     * For example {"a":1} becomes that text, and a JSON string keeps its quotes.
     */
    override fun transformDeserialize(element: JsonElement): JsonElement {
        return JsonPrimitive(element.toString())
    }

    override fun transformSerialize(element: JsonElement): JsonElement {

        // Turns the stored JSON text back into a JSON element
        return if (element is JsonPrimitive) {
            // Stored text must be valid JSON, or parsing throws.
            Json.parseToJsonElement(element.content)
        } else element
    }
}
