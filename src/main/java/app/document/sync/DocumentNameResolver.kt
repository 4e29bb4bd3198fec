package app.document.sync

import com.meltadex.app.data.entity.DocumentLocal
import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.TextTool
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.kiosk3.KioskSettingsRepository2
import app.media.DateFormatter
import io.reactivex.Single

class DocumentNameResolver(
    private val documentRepository: DocumentRepository,
    private val templateService: KioskSettingsRepository2,
) {
    fun observeDocumentName(
        documentId: DocumentId,
        tools: List<PageElement<Tool<ToolDetails>>>,
        fields: List<PageElement<Field<DomainField>>>,
    ): Single<String> {
        return documentRepository.findDocument(documentId.value)
            .map(DocumentNameGetter)
            .flatMap { resolveNameSingle(documentId, it, tools, fields) }
    }

    private fun resolveNameSingle(
        documentId: DocumentId,
        documentName: String,
        tools: List<PageElement<Tool<ToolDetails>>>,
        fields: List<PageElement<Field<DomainField>>>,
    ): Single<String> {
        // The settings value is resolved first, and the stored name is prefixed last. For example,
        // name "Invoice" with setting "Customer", where the tool bound to field "Customer" holds
        // "42", gives "Invoice 42".
        return (
            documentId
                .getSettingsValue()
                .map { it.resolveName(tools, fields) })
            .map(NamePrefixer(documentName))
    }

    private fun String.resolveName(
        tools: List<PageElement<Tool<ToolDetails>>>,
        fields: List<PageElement<Field<DomainField>>>,
    ): String = when {
        // An empty settings value, which is also what a missing or failed lookup produces, means
        // no field is named, so a timestamp is used.
        isEmpty() -> { formatDateTime() }
        else -> { findDocumentName(tools, fields) }
    }

    private fun formatDateTime(): String = DateFormatter.formatTimestamp()

    /** Text of the tool bound to the field with this name, or the current timestamp when there is none. */
    private fun String.findDocumentName(
        tools: List<PageElement<Tool<ToolDetails>>>,
        fields: List<PageElement<Field<DomainField>>>,
    ): String {
        // The first field whose instrument name equals the settings value wins. If no field
        // matches, the timestamp is returned before any tool is searched.
        val fieldId = fields
            .firstOrNull { it.instrument.name == this }
            ?.instrumentId ?: return formatDateTime()
        val details = tools
            .firstOrNull { it.instrument.fieldId == fieldId }
            ?.instrument
            ?.toolDetails

        // A tool that is missing, is not a TextTool, or has null data or text also falls back to
        // the timestamp.
        return (details as? TextTool)?.data?.text ?: formatDateTime()
    }

    /**
     * A missing settings entry and any lookup error both become an empty string, so the name chain
     * never fails at this step.
     */
    private fun DocumentId.getSettingsValue(): Single<String> =
        templateService
            .findSettingsValue(value)
            .toSingle("")
            .onErrorReturnItem("")

    private class NamePrefixer(private val prefix: String) : (String) -> String {
        override fun invoke(value: String): String = "$prefix $value"
    }

    private object DocumentNameGetter : (DocumentLocal) -> String {
        override fun invoke(value: DocumentLocal): String = value.name
    }
}
