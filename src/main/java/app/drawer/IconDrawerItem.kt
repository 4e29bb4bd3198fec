/*
 * A drawer entry with an explicit drawable id, a default sort order of 100 and no route by
 * default, so the adapter ignores its clicks.
 */
package app.drawer

import androidx.annotation.DrawableRes
import app.route2.NavigationRoute

open class IconDrawerItem(
    @param:DrawableRes @field:DrawableRes private val iconResId: Int,
    title: String,
    selected: Boolean = false,
    menuType: NavigationRoute? = null,
    sortOrder: Int = 100
) : DrawerItem(menuType, selected, sortOrder, title) {

    val iconRes: Int
        get() = iconResId
}
