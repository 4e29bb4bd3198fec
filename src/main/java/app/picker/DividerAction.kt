package app.picker

import app.navigation.Text2

/**
 * An [SheetAction2] that divides groups of actions.
 */
data class DividerAction(
    override val action: ActionDescriptor,
    override val isEnabled: Boolean = false,
    override val label: Text2? = null,
) : SheetAction2
