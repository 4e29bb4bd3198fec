/*
 * Table and column name strings for multisignature rows, kept in an object so each one is a
 * compile-time constant usable in queries.
 */
package com.meltadex.app.data.entity

object OldMultisignatureModelConst {

    const val ID = "id"
    const val MULTISIGNATURE_TABLE = "multisignature"
    const val SIGN = "sign"
    const val INITIALS = "initials"

    const val USER_ID = "user_id"
    const val CREATED_TIMESTAMP = "created_timestamp"
    const val DATA = "data"
    const val IS_TEMPORARY = "is_temporary"
    const val IS_DEFAULT = "is_default"
    const val WIDTH = "width"
    const val HEIGHT = "height"
}
