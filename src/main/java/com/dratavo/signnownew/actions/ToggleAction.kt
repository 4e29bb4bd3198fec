/*
 * Entry that adds an isToggled state, off by default, to an enabled SheetAction.
 */
package com.dratavo.signnownew.actions

data class ToggleAction(
    override val action: SheetAction,
    override val isEnabled: Boolean = true,
    val isToggled: Boolean = false
): ContentActionV2
