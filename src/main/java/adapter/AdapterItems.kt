package adapter

import app.model.ActionRequest
import app.navigation.Text2

/**
 * A row of an options sheet.
 */
typealias AdapterItem = ActionRequest

/**
 * A heading row that groups the options below it.
 */
data class SectionHeader(override val title: Text2) : AdapterItem

/**
 * An option row; [isSelected] marks the current choice.
 */
data class SelectableItem(override val title: Text2, val isSelected: Boolean = false) : AdapterItem
