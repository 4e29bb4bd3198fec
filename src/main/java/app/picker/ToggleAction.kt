/*
 * A sheet action that also carries an on/off state, which defaults to off.
 */
package app.picker

import app.navigation.Text2

data class ToggleAction(
    override val action: ActionDescriptor,
    override val isEnabled: Boolean = true,
    override val label: Text2? = null,
    val isToggled: Boolean = false
) : SheetAction2
