package app.field.entity

/**
 * The type of a field.
 *
 */
public enum class FieldType2 {
    /**
     * Enum order sets ordinal values, so reordering changes them.
     */
    SIGN,

    ATTACHMENT,

    TEXT,

    CHECKMARK,

    DROPDOWN,

    FORMULA,

    RADIOGROUP
}
