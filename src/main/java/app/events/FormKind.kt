/*
 * Marks a form as free-form or with fields, each giving a preset label through ValueProvider's
 * value.
 */
package app.events

import app.analytics.ValueProvider
import kotlin.jvm.JvmInline

sealed interface FormKind : ValueProvider {
    @JvmInline
    value class FreeForm(override val value: String = "free-from") : FormKind

    @JvmInline
    value class WithFields(override val value: String = "with-fields") : FormKind
}
