/*
 * Picker action that shows a name option with its type icon and title.
 */
package app.kiosk.nameconfig

import androidx.annotation.DrawableRes
import app.navigation.Text2
import app.picker.ActionDescriptor

internal class NameOptionItem(
    @DrawableRes override val icon: Int,
    override val title: Text2
) : ActionDescriptor
