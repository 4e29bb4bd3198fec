package app.picker

import app.navigation.Text2

/**
 * An [SheetAction2] for a colorful action.
 */
data class ColorfulAction(
    override val action: ActionDescriptor,
    override val isEnabled: Boolean = true,
    override val label: Text2? = null,
) : SheetAction2
