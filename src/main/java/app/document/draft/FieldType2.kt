/*
 * Defines a closed set of singleton field kinds, each usable wherever an InstrumentType is
 * expected.
 */
package app.document.draft

/**
 * Represents different types of instruments (fields).
 */
sealed class FieldType2 : InstrumentType {

    data object Checkmark : FieldType2()

    data object Attachment : FieldType2()

    data object Text : FieldType2()

    data object Date : FieldType2()

    data object Radio : FieldType2()

    /**
     * Only Signature, Stamp and Initials also implement FieldType3.
     */
    data object Signature : FieldType2(), FieldType3

    data object Stamp : FieldType2(), FieldType3

    data object Initials : FieldType2(), FieldType3
}
