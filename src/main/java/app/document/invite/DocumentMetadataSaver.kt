/*
 * Builds and stores a local draft record of a document group's tool layout. saveMetadata loads the
 * group's fields and tools, then repoints each tool from its field's instrument id to the id the
 * server document gave the field with the same name. It serializes the resulting tools to JSON,
 * pairs that JSON with the current user's id, and inserts a new row through the DAO. Nothing is
 * loaded or written until the returned Completable is subscribed.
 */
package app.document.invite

import app.data.dao.DocumentMetadataDao
import app.document.draft.DocumentGroupRepository
import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.session2.UserRepository
import app.util2.completableFromCallable
import com.meltadex.app.data.entity.DocumentMetadataLocal
import com.meltadex.network.responses.document.Document
import io.reactivex.Completable
import java.util.UUID
import meltadex.fieldmapping.FieldJsonSerializer

class DocumentMetadataSaver(
    private val documentGroupRepository: DocumentGroupRepository,
    private val documentMetadataDao: DocumentMetadataDao,
    private val serializer: FieldJsonSerializer,
    private val userRepository: UserRepository,
) {
    // Points each tool at the id the document assigned to the field of the same name.
    private fun mergeFields(
        existingFields: List<PageElement<Tool<ToolDetails>>>,
        newFields: List<PageElement<Field<DomainField>>>,
        document: Document
    ): List<PageElement<Tool<ToolDetails>>> {
        // Keys are the server fields' unique names, and a server field without one throws. If
        // names repeat, associate keeps the last id.
        val mapping = document.fields
            ?.associate { requireNotNull(it.jsonAttributes.uniqueName) to it.uniqueId }
            ?: emptyMap()
        // getValue throws when a field's instrument name has no server field. For example,
        // instrumentId "a" whose instrument is named "Sig" maps to the uniqueId of the server
        // field named "Sig".
        val newFieldsIds = newFields.associate { it.instrumentId to mapping.getValue(it.instrument.name) }
        // Every tool must have a non-null fieldId that matches one of the fields' instrumentIds,
        // or the whole save fails. Each tool's other properties are copied unchanged.
        return existingFields
            .map { field ->
                field.copy(
                    instrument = field.instrument.copy(
                        fieldId = newFieldsIds.getValue(requireNotNull(field.instrument.fieldId))
                    )
                )
            }
    }

    fun saveMetadata(metadataId: String, document: Document): Completable {
        val metadataJson = serializeMetadata(metadataId, document)
        // zipWith waits for both the user id and the JSON, so the insert runs only after both
        // succeed; either failure fails the Completable.
        return userRepository.getUserOrDefault().map { it.id }
            .zipWith(metadataJson) { userId, json ->
                createMetadataLocal(userId, json, document)
            }
            .flatMapCompletable { metadata -> completableFromCallable { documentMetadataDao.insert(metadata) } }
    }

    /**
     * The loaded pair comes as (fields, tools) but mergeFields takes tools first; the tools are
     * what get serialized.
     */
    private fun serializeMetadata(metadataId: String, document: Document) =
        documentGroupRepository.loadGroupRolesByDocument(metadataId)
            .map { (fields, tools) ->
                mergeFields(tools, fields, document).let(serializer::toJson)
            }

    /**
     * Each save creates a new row with a random session id, marked draft, rather than updating an
     * earlier one.
     */
    private fun createMetadataLocal(userId: String, json: String, document: Document): DocumentMetadataLocal =
        DocumentMetadataLocal(
            userId = userId,
            documentId = document.id,
            type = "tools",
            value = json,
            sessionId = UUID.randomUUID().toString(),
            clientTimestamp = System.currentTimeMillis(),
            isDraft = true,
        )
}
