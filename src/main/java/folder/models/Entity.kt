/*
 * Read-only fields shared by document and document-group models. The JSON content decides which
 * model is decoded. EntitySerializer reads the top-level entity_type. It picks DocumentModel for
 * documents and templates, and DocumentGroupFolderModel for document groups and DGT. A missing or
 * unrecognised type throws instead of producing a value.
 */
package folder.models

import folder.responses.EntityLabel
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

@Serializable(with = Entity.EntitySerializer::class)
sealed interface Entity {
    val id: String
    val userId: String
    val name: String
    val created: Long
    val updated: Long
    val recentlyUsed: Long
    val ownerEmail: String
    val entityType: EntityType
    val entityLabels: List<EntityLabel>

    class EntitySerializer : JsonContentPolymorphicSerializer<Entity>(Entity::class) {
        /**
         * Entity types read as documents.
         */
        private val documentTypes = setOf(
            EntityType.DOCUMENT.apiValue,
            EntityType.TEMPLATE.apiValue
        )

        /**
         * Entity types read as document groups.
         */
        private val groupTypes = setOf(
            EntityType.DOCUMENT_GROUP.apiValue,
            EntityType.DGT.apiValue
        )

        override fun selectDeserializer(
            element: JsonElement
        ): DeserializationStrategy<Entity> {
            // Picks the model from the top-level entity_type; the id is only
            // used for the error messages.
            val entityType = element.jsonObject["entity_type"]?.jsonPrimitive?.content
            val id = element.jsonObject["id"]?.jsonPrimitive?.content

            return when {
                // error throws IllegalStateException, which ends decoding of the element.
                entityType == null -> error("Missing entity_type from document with ID=$id")
                entityType in documentTypes -> DocumentModel.serializer()
                entityType in groupTypes -> DocumentGroupFolderModel.serializer()
                else -> error("Unknown entity_type: $entityType for document with ID=$id")
            }
        }
    }
}
