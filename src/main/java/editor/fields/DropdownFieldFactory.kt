package editor.fields

import app.editor.field.DomainField
import app.editor.field.DropdownField
import app.editor.field.EnumOption

class DropdownFieldFactory : FieldFactory {

    /**
     * A new dropdown has nothing selected and allows no custom option.
     */
    override fun createField(params: DetailsParams): DomainField = DropdownField(
        label = "",
        prefilledValue = "",
        options = createOptions(),
        isCustomOptionAllowed = false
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
