package app.picker

import app.navigation.Text2

/**
 * An alert [SheetAction2], enabled by default.
 */
data class AlertAction(
    override val action: ActionDescriptor,
    override val isEnabled: Boolean = true,
    override val label: Text2? = null,
) : SheetAction2, RegularAction
