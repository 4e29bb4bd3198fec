/*
 * Sealed, serializable contract in which every sheet entry pairs a SheetAction with an enabled
 * flag.
 */
package com.dratavo.signnownew.actions

import java.io.Serializable

sealed interface ContentActionV2 : Serializable {

    val action: SheetAction

    val isEnabled: Boolean
}
