/*
 * Turns a JSON element into a formula node, giving null for a missing value or an array and
 * otherwise reading it with a fresh default Gson.
 */
package com.meltadex.app.network

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.meltadex.network.responses.document.fields.FormulaToTreeParserV2
import java.lang.reflect.Type

class CalculationFormulaTypeAdapter : JsonDeserializer<FormulaToTreeParserV2.FormulaNode> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): FormulaToTreeParserV2.FormulaNode? {

        return if (json == null) {

            null
        }
        else if (json.isJsonArray) {

            // An array counts as no formula rather than as an error.
            null
        }
        else {

            // A new default Gson has no custom adapters registered, so this call does not come
            // back into this deserializer.
            Gson().fromJson(json, FormulaToTreeParserV2.FormulaNode::class.java)
        }
    }
}
