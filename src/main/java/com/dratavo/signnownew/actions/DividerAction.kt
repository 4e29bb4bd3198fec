/*
 * Entry that defaults to SheetAction.DIVIDER and starts disabled, unlike the other entries, which
 * start enabled.
 */
package com.dratavo.signnownew.actions

data class DividerAction(
    override val action: SheetAction = SheetAction.DIVIDER,
    override val isEnabled: Boolean = false
) : ContentActionV2
