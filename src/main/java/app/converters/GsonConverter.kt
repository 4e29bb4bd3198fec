/*
 * Turns a ConditionalFieldDependency2 into a JSON string and back, using the injected Gson
 * instance.
 */
package app.converters

import app.dependency.ConditionalFieldDependency2
import com.google.gson.Gson

internal class GsonConverter(private val gson: Gson) {

    fun toJson(
        dependency: ConditionalFieldDependency2?,
    ): String? = gson.toJson(dependency)

    /**
     * Gson returns null when the input string is null.
     */
    fun fromJson(
        jsonDependency: String?,
    ): ConditionalFieldDependency2? = gson.fromJson(jsonDependency, ConditionalFieldDependency2::class.java)

}
