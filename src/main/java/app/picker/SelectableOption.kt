package app.picker

import app.navigation.Text2

/**
 * An [ActionDescriptor] used by [SelectableAction].
 */
data class SelectableOption(
    override val icon: Int,
    override val title: Text2,
) : ActionDescriptor
