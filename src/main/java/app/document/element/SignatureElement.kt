/*
 * Represents a signature or stamp placed on a document.
 */
package app.document.element

import app.selvavan.fields.InstrumentAction
import com.meltadex.network.responses.document.Sign

class SignatureElement(
    toolAttributes: ToolAttributes,
    var signerName: String,
    val signatureRequestId: String? = null,
    val subtitle: String? = null,
    val signType: Sign = Sign.Signature,
    name: String
) : ToolItem(toolAttributes, name) {

    /**
     * Bound elements count as stamps only for the Stamp type; unbound ones take isFieldIdEmpty
     * from the base class.
     */
    private val stamp: Boolean = if (this.hasFieldId) signType == Sign.Stamp else super.isFieldIdEmpty

    /**
     * Evaluated during construction: bound stamps can be edited and resized, other bound
     * signatures only edited, and unbound elements keep the inherited actions.
     */
    override val actions: List<InstrumentAction> = if (this.hasFieldId) when (this.signType) {
            Sign.Stamp -> listOf<InstrumentAction>(
                InstrumentAction.Edit,
                InstrumentAction.Resize
            )
            else -> listOf<InstrumentAction>(
                InstrumentAction.Edit
            )
        } else {
            super.actions
        }
}
