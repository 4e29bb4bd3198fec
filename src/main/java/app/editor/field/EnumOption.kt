/*
 * Holds one dropdown choice, whose id and timestamps default to fresh values on each construction.
 */
package app.editor.field

import editor.fields.FieldTypes
import time.Clock

data class EnumOption(
        override val itemValue: String,
        override val itemId: String = FieldTypes.generateId(),
        val created: Long = Clock.now(),
        val updated: Long = Clock.now()
) : Identifiable
