/*
 * Matches empty strings, letting setPopupItems drop blank suggestion entries.
 */
package com.meltadex.app.editor.field_settings.formulas.calculated_old_editor_code.validator.v3

object OperatorEmptyPredicate : (String) -> Boolean {
    override fun invoke(item: String) = item == ""
}
