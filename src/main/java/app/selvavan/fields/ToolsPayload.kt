package app.selvavan.fields

/**
 * The whole "tools" JSON of a document: the stored fields grouped by kind.
 */
data class ToolsPayload(
    val attachments: List<Attachment>,
    val signature: List<Signature>,
    val checks: List<Check>,
    val radios: List<RadioGroup>,
    val texts: List<TextData>
)
