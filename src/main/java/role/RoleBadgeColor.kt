package role

/**
 * Colour resource of a role's badge, by the role's colour index.
 */
object RoleBadgeColor {
    fun colorResId(colorIndex: Int): Int = app.roles.RoleBadgeColor.of(colorIndex)
}
