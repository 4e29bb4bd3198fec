package app.dependency

import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.fields.ConditionalFieldDependency

class ConditionalFieldMapper {

    fun buildDependency(
        dependency: ConditionalFieldDependency,
        uniqueNameMap: Map<String, String>
    ): ResolvedFieldDependency {
        // A field name absent from the map gives a null uniqueId; sub-dependencies are mapped
        // recursively with the same map.
        return ResolvedFieldDependency(
            dependency = dependency.dependencyOperator,
            uniqueId = uniqueNameMap[dependency.fieldName],
            value = dependency.fieldValue,
            subDependencies = dependency.subDependencies?.map { buildDependency(it, uniqueNameMap) }
        )
    }

    companion object {
        fun Document.toUniqueNameMap(): UniqueNameMap {
            // Fields without a unique name are keyed by their own id; duplicate names keep the
            // last field. No fields give an empty map.
            return UniqueNameMap(fields?.associate {
                (it.jsonAttributes.uniqueName ?: it.uniqueId) to it.uniqueId
            }.orEmpty())
        }
    }

    /** Lookup from a field's unique name to its unique id. */
    @JvmInline
    value class UniqueNameMap(val map: Map<String, String>)
}
