/*
 * Converts ConditionalFieldDependency to and from Gson JSON. Reading hands the raw JSON object
 * straight to the ConditionalFieldDependency constructor. Writing always builds a "parent" array
 * plus an "operator" property. A dependency without sub-dependencies becomes one parent entry
 * holding field_name and an optional value. With sub-dependencies, each one is built by
 * createContentDependency and wrapped under field_name, then dependency.
 */
package com.dratavo.signnownew.network.response.json_attributes

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.meltadex.network.responses.document.fields.ConditionalFieldDependency
import java.lang.reflect.Type

internal class UParentTypeAdapter : JsonDeserializer<ConditionalFieldDependency>, JsonSerializer<ConditionalFieldDependency> {

    /**
     * Returns null for a null dependency, and the return inside let exits the whole function. For
     * example, fieldName "a" with a null value gives
     * {"parent":[{"field_name":"a"}],"operator":...}.
     */
    private fun createContentDependency(dependency: ConditionalFieldDependency?): JsonObject? {
        return dependency?.let {
            val jsonDependency = JsonObject().apply {
                addProperty("field_name", it.fieldName)
                it.fieldValue?.let { value ->
                    addProperty("value", value)
                }
            }
            return JsonObject().apply {
                val array = JsonArray()
                array.add(jsonDependency)
                add("parent", array)
                // A null operator is added as a JSON null value.
                addProperty("operator", it.dependencyOperator?.toString())
            }
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ConditionalFieldDependency {
        // A null json passes a null object on to the constructor. A non-object element makes
        // asJsonObject throw.
        val jsonObject = json?.asJsonObject
        return ConditionalFieldDependency(jsonObject)
    }


    override fun serialize(
        src: ConditionalFieldDependency?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        // A null src also takes this branch and yields null.
        if (src?.subDependencies == null) {
            return createContentDependency(src)
        } else {
            val parentArray = JsonArray()
            src.subDependencies?.forEach {
                val subDependenciesObj = JsonObject()
                // Only one level is written here, so a sub-dependency's own subDependencies are
                // ignored.
                subDependenciesObj.add("dependency", createContentDependency(it))
                parentArray.add(JsonObject().apply {
                    // Each sub-dependency is nested under field_name inside its own parent
                    // entry.
                    add("field_name", subDependenciesObj)
                })
            }
            return JsonObject().apply {
                add("parent", parentArray)

                addProperty("operator", src.dependencyOperator?.toString())
            }
        }
    }
}
