/*
 * A serializable sheet entry that pairs a sheet action with an optional nested group, optional
 * text/icon colours with an enabled flag, and a closable flag.
 */
package app.editor.sheet

import color.ColorValue
import app.picker.SheetAction2
import java.io.Serializable

data class EditorAction(
    val action: SheetAction2,
    val subGroup: ActionGroup? = null,
    private val cellSettings: CellSettings? = null,
    private val isClosable: Boolean = false,
) : Serializable {
    class CellSettings(private val text: ColorValue, private val icon: ColorValue, private val enabled: Boolean) : Serializable
}
