package app.roles

/**
 * Colour resource of a role's badge, picked by the role's colour index; colours repeat after the
 * tenth role.
 */
object RoleBadgeColor {
    fun of(colorIndex: Int): Int = RoleColors().pairAt(colorIndex).roleColorAccent
}
