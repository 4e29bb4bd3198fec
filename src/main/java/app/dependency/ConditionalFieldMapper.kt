/*
 * Converts server conditional-field dependencies into ConditionalFieldDependency2 trees, replacing
 * each field name with its unique id through a map built once from the document's fields.
 */
package app.dependency

import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.fields.ConditionalFieldDependency
import com.meltadex.network.responses.document.fields.ConditionalFieldDependencyOperator

class ConditionalFieldMapper {

    fun buildDependency(
        dependency: ConditionalFieldDependency,
        uniqueNameMap: Map<String, String>
    ): ConditionalFieldDependency2 {
        // Recurses into sub-dependencies. A name missing from the map gives a null name, a missing
        // operator becomes none, and null children stay null.
        return ConditionalFieldDependency2(
            operator = dependency.dependencyOperator ?: ConditionalFieldDependencyOperator.none,
            name = uniqueNameMap[dependency.fieldName],
            value = dependency.fieldValue,
            children = dependency.subDependencies?.map { buildDependency(it, uniqueNameMap) }
        )
    }

    companion object {
        /** The document's unique-name lookup as a plain map, see [toUniqueNameMap]. */
        fun mapDependencies(document: Document): Map<String, String> = document.toUniqueNameMap().map

        fun Document.toUniqueNameMap(): UniqueNameMap {
            // A field without a unique name is keyed by its own id; when keys collide, associate
            // keeps the last field.
            return UniqueNameMap(fields?.associate {
                (it.jsonAttributes.uniqueName ?: it.uniqueId) to it.uniqueId
            }.orEmpty())
        }
    }

    /** Lookup from a field's unique name to its unique id. */
    @JvmInline
    value class UniqueNameMap(val map: Map<String, String>)
}
