package app.document.draft

/**
 * The field kinds that carry a signature image: signature, initials and stamp.
 */
typealias SignFieldType = FieldType3
