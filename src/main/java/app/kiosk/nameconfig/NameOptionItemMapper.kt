/*
 * Maps name options to picker actions in list order, titling each with its raw key and using its
 * type's icon.
 */
package app.kiosk.nameconfig

import app.navigation.Text2
import app.picker.DefaultAction

object NameOptionItemMapper {
internal fun toListItems(list: List<FieldOption>): List<DefaultAction> {
    return list.map { option ->
        DefaultAction(
            action = NameOptionItem(
                title = Text2.Literal(option.key),
                icon = option.type.iconRes,
            )
        )
    }
}
}
