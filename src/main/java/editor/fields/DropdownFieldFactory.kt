package editor.fields

import app.editor.field.DomainField
import app.editor.field.DropdownField
import app.editor.field.EnumOption

class DropdownFieldFactory : FieldFactory {

    /**
     * A new dropdown has nothing selected and its option list is collapsed.
     */
    override fun createField(params: DetailsParams): DomainField = DropdownField(
        selectedItem = "",
        fontFamily = "",
        options = createOptions(),
        isOptionsExpanded = false
    )

    /**
     * Creates the default dropdown options.
     */
    private fun createOptions(): List<EnumOption> = (0 until OPTION_COUNT)
        .map { index ->
            EnumOption("Option ${index + 1}")
        }

    private companion object {
        const val OPTION_COUNT = 2
    }
}
