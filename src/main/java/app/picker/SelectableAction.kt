package app.picker

import app.navigation.Text2
import app.ui.color.ColorValue

/**
 * An [SheetAction2] for an action which has a selection state.
 */
data class SelectableAction(
    override val action: SelectableOption,
    override val isEnabled: Boolean = true,
    override val label: Text2? = null,
    /** A "checked" state. */
    val isSelected: Boolean = false,
    val iconTint: ColorValue? = null,
) : SheetAction2
