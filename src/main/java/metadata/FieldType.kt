package metadata

import app.document.draft.FieldKind

/**
 * The type of an instrument bar item that places a field for a role: a field kind.
 */
typealias FieldType = FieldKind
