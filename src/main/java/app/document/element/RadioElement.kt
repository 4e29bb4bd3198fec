package app.document.element

import app.document.draft.FieldType2 as FieldType
import com.meltadex.network.responses.document.fields.Radio

/**
 * Radio button group tool item.
 */
class RadioElement(
    toolAttributes: ToolAttributes,
    /**
     * The radio button group's own name, which may be null.
     */
    val buttonName: String?,
    val radios: List<Radio>,
    name: String
) : ToolItem(toolAttributes, name) {

    override val state: FieldType = FieldType.Radio
}
