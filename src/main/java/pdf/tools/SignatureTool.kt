package pdf.tools

/**
 * Represents a signature, initials, or stamp placed on a PDF page.
 *
 * @property signatureRequestId An optional ID for this signature request.
 * @property subtype The type of signature (e.g., [SignatureSubtype.INITIALS]).
 * @property toolInfo General tool properties including position and page number.
 */
data class SignatureTool(
    val signatureRequestId: String? = null,
    val subtype: SignatureSubtype,
    val toolInfo: ToolInfo
) : Tool()
