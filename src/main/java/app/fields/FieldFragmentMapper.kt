package app.fields

import androidx.fragment.app.Fragment
import app.document.draft.FieldKind

/**
 * Maps [FieldKind] to the [Fragment] class that edits it.
 * Every [FieldKind] value must have an entry — exhaustive `when`
 * guarantees no field lacks an editing fragment.
 */
object FieldFragmentMapper {

    /**
     * The when has no else branch, so adding a FieldKind value fails compilation here until it is
     * mapped.
     */
    fun fragmentClassFor(kind: FieldKind): Class<out Fragment> = when (kind) {
        // Text and date fields share one editing fragment.
        FieldKind.TEXT,
        FieldKind.DATE           -> TextFieldFragment::class.java
        FieldKind.RADIOGROUP     -> OptionsFragment::class.java
        FieldKind.DROPDOWN       -> DropdownFieldFragment::class.java
        FieldKind.CHECKMARK      -> CheckboxFieldFragment::class.java
        FieldKind.FORMULA        -> CalculatedFieldFragment::class.java
        // Signature, initials and stamp fields only need a title editor.
        FieldKind.SIGNATURE,
        FieldKind.INITIALS,
        FieldKind.STAMP          -> FieldTitleFragment::class.java
        FieldKind.ATTACHMENT     -> AttachmentTitle::class.java
    }
}
