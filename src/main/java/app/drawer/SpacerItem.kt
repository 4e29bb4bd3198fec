/*
 * A blank drawer gap of spaceDp height; it is never selected and has sort order 10.
 */
package app.drawer

data class SpacerItem(val spaceDp: Int) : DrawerItem(selectedValue = false, sortOrderValue = 10)
