/*
 * Turns a stored document's field metadata into name options. A field is kept only when it is text
 * or enumeration and isRequiredAtAll holds. Each kept field becomes a FieldOption keyed by its
 * uniqueName, or by its id when uniqueName is null; text maps to TextField and enumeration to
 * Dropdown.
 */
package app.kiosk.nameconfig

import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.fields.FieldMetadata
import com.meltadex.network.responses.document.fields.FieldType
import app.folders3.DocumentRepository
import io.reactivex.Single

class NameFieldMapper(private val documentRepository: DocumentRepository) {

    fun observeNameOptions(id: String): Single<List<FieldOption>> {
        return fetchDocument(id)
            .map { document -> filterRequiredFields(document).map(::createOption) }
    }

    private fun fetchDocument(id: String): Single<Document> {
        return documentRepository.findDocument(id)
            .map(DocumentLocal::getRaw)
    }

    private fun filterRequiredFields(document: Document): List<FieldMetadata> {
        // A document without fields yields an empty list, which the loader reports as Unavailable.
        return document.fields?.filter { metadata ->
            metadata.isNameCandidate()
        } ?: emptyList()
    }

    private fun FieldMetadata.isNameCandidate(): Boolean {
        return (getFieldType() == FieldType.TEXT || getFieldType() == FieldType.ENUMERATION) &&
            isRequiredAtAll()
    }

    private fun createOption(field: FieldMetadata): FieldOption {
        return FieldOption(
            key = field.jsonAttributes.uniqueName ?: field.id,
            type = field.optionTypeOf()
        )
    }

    private fun FieldMetadata.optionTypeOf(): NameOptionType {
        // The else branch is not reached from observeNameOptions, because the filter already keeps
        // only these two types.
        return when (getFieldType()) {
            FieldType.TEXT -> NameOptionType.TextField
            FieldType.ENUMERATION -> NameOptionType.Dropdown
            else -> throw IllegalArgumentException(
                "Current ${getFieldType()} can not be used for name option in kiosk"
            )
        }
    }
}
