package folder.responses

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

public class StringListAdapter : JsonTransformingSerializer<List<String>>(ListSerializer(String.serializer())) {
    override fun transformDeserialize(element: JsonElement): JsonElement {
        // Each array element becomes its JSON text as a string, so [1, {"a":2}] decodes to ["1",
        // "{\"a\":2}"]; a string element keeps its quotes, and a non-array input throws.
        return JsonArray(element.jsonArray.map { JsonPrimitive(it.toString()) })
    }

    override fun transformSerialize(element: JsonElement): JsonElement {

        // Each element must already be a primitive, otherwise jsonPrimitive throws.
        // Each element's text is parsed back into JSON; text that does not parse stays a plain string.
        return JsonArray(element.jsonArray.map { e ->
            val primitive = e.jsonPrimitive
            runCatching { Json.parseToJsonElement(primitive.content) }.getOrDefault(primitive)
        })
    }
}
