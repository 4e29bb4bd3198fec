/*
 * Two-state toggle. fromBoolean maps true to On and false to Off.
 */
package app.rating

sealed class Toggle {
    companion object {
        fun fromBoolean(value: Boolean) = if (value) On else Off
    }

    object On : Toggle()

    object Off : Toggle()
}
