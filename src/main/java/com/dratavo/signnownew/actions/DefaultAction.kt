/*
 * Plain sheet entry that wraps a SheetAction and is enabled by default.
 */
package com.dratavo.signnownew.actions

data class DefaultAction(
    override val action: SheetAction,
    override val isEnabled: Boolean = true
) : ContentActionV2
