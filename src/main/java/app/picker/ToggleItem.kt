package app.picker

import app.navigation.Text2

/**
 * A sheet row with a switch; toggled is the switch's state.
 */
data class ToggleItem(
    override val action: ActionDescriptor,
    val toggled: Boolean,
    override val isEnabled: Boolean = true,
    override val label: Text2? = null,
) : SheetAction2
