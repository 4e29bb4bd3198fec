package app.document.draft

/**
 * The signature-like tool types (Signature, Stamp, Initials), which are placed through a
 * signature request rather than directly.
 */
sealed interface FieldType3
