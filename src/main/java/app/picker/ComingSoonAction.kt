package app.picker

import app.navigation.Text2

/**
 * An [SheetAction2] for a action we haven't implemented yet.
 */
data class ComingSoonAction(
    override val action: ActionDescriptor,
    override val isEnabled: Boolean = false,
    override val label: Text2? = null,
) : SheetAction2
