/*
 * A drawer entry tied to a route, whose overrides replace the base class's property storage.
 */
package app.drawer

import document3.NavRoute

open class MenuDrawerItem(
    override val menuType: NavRoute,
    override val title: String,
    override var isSelected: Boolean = false,
    override val sortOrder: Int
) : DrawerItem()
