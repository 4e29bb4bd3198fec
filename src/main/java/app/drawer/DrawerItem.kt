/*
 * Base class for drawer entries. It keeps route, selection, sort order and title in private
 * constructor fields and exposes them through open properties, so subclasses can override them
 * with their own storage.
 */
package app.drawer

import app.route2.NavigationRoute

abstract class DrawerItem(
    private val menuTypeValue: NavigationRoute? = null,
    private var selectedValue: Boolean = false,
    private val sortOrderValue: Int = -1,
    private val titleValue: String = ""
) {
    open val sortOrder: Int
        get() = sortOrderValue

    open val menuType: NavigationRoute?
        get() = menuTypeValue

    open val title: String
        get() = titleValue

    /**
     * The only mutable property; toggleMenuItem writes it through this setter.
     */
    open var isSelected: Boolean
        get() = selectedValue
        set(value) {
            selectedValue = value
        }
}
