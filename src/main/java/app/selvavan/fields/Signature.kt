/*
 * Signature field model holding a file path and optional request and signature ids; sign is
 * Sign.Initials when omitted.
 */
package app.selvavan.fields

import app.document.element.ToolAttributes
import com.meltadex.network.responses.document.Sign

data class Signature(
    val attrs: ToolAttributes,
    val filePath: String,
    val signatureRequestId: String?,
    val signatureId: String?,
    val sign: Sign = Sign.Initials
)
