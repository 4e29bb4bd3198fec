package app.selvavan.fields

import app.document.element.ElementContainer
import com.google.gson.Gson

/**
 * Turns the tool items of a draft into the JSON kept as the document's "tools" metadata.
 */
class ToolsSerializer(private val gson: Gson) {

    /** The container's items in its order, as one JSON array. */
    fun serialize(tools: ElementContainer): String = gson.toJson(tools.elements)
}
