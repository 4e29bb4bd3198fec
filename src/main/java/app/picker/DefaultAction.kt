package app.picker

import app.navigation.Text2

/**
 * An [SheetAction2] for a default action.
 */
data class DefaultAction(
    override val action: ActionDescriptor,
    override val isEnabled: Boolean = true,
    override val label: Text2? = null,
    val enableTint: Boolean = true,
) : SheetAction2, RegularAction
