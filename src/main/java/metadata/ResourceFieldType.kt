package metadata

import app.document.draft.FieldType2

/**
 * The type of an instrument bar item that places a tool from a fixed resource: a tool type.
 */
typealias ResourceFieldType = FieldType2
