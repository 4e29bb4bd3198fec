/*
 * Converts ConditionalFieldDependency to and from Gson JSON. Reading hands the whole JSON object
 * to the ConditionalFieldDependency constructor, so all parsing lives there. Writing is recursive:
 * a dependency with no sub-dependency list becomes a flat parent entry holding its field name and
 * value, while one with sub-dependencies nests each child's serialized form under its own parent
 * entry, and every level carries its operator's server value.
 */
package com.meltadex.app.network.response.json_attributes

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.meltadex.network.responses.document.fields.ConditionalFieldDependency
import java.lang.reflect.Type

class UParentTypeAdapter : JsonDeserializer<ConditionalFieldDependency>,
    JsonSerializer<ConditionalFieldDependency> {

    /**
     * Builds {"parent":[{"field_name":…,"value":…}],"operator":…}; for field "a" with value "x"
     * the single entry is {"field_name":"a","value":"x"}. The value key is left out when
     * fieldValue is null, and a null operator is stored as JsonNull.
     */
    private fun createContentDependency(dependency: ConditionalFieldDependency?): JsonObject? {
        val parentJson: JsonObject? = dependency?.let {
            val entry = JsonObject()
            entry.addProperty("field_name", it.fieldName)
            if (it.fieldValue != null) {
                entry.addProperty("value", it.fieldValue)
            }

            val parent = JsonArray()
            parent.add(entry)
            val result = JsonObject()
            result.add("parent", parent)
            result.addProperty(
                "operator",
                it.dependencyOperator?.serverValue
            )

            return@let result
        }
        return parentJson
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ConditionalFieldDependency = ConditionalFieldDependency(json?.asJsonObject)

    override fun serialize(
        src: ConditionalFieldDependency?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        val nestedParentJson: JsonElement? = src?.let {
            // Only a null list takes the flat path; an empty list still goes the nested way and
            // writes an empty parent array.
            if (it.subDependencies == null) {
                return@let createContentDependency(it)
            }

            val parent = JsonArray()
            // Every sub-dependency gets its own parent entry, written with its own
            // sub-dependencies, so none of them is dropped.
            it.subDependencies?.forEach { subDependency ->
                val dependentJson = JsonObject()
                val content = serialize(subDependency, typeOfSrc, context)
                dependentJson.add("dependency", content)

                val parentContent = JsonObject()
                parentContent.add("field_name", dependentJson)
                parent.add(parentContent)
            }

            val result = JsonObject()
            result.add("parent", parent)
            result.addProperty(
                "operator",
                it.dependencyOperator?.serverValue
            )
            return@let result
        }
        return nestedParentJson
    }
}
