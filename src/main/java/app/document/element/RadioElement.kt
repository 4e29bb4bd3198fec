package app.document.element

import app.document.draft.FieldType
import com.meltadex.network.responses.document.fields.Radio

/**
 * Radio button group tool item.
 */
class RadioElement(
    toolAttributes: ToolAttributes,
    private val buttonName: String?,
    val radios: List<Radio>,
    name: String
) : ToolItem(toolAttributes, name) {

    override val state: FieldType = FieldType.RadioType
    /**
     * Exposes buttonName, which may be null.
     */
    val name: String?
        get() = this@RadioElement.buttonName
}
