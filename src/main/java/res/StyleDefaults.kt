package res

/**
 * Default style attribute and style resource of the action footer; 0 means none, so the view
 * takes its look from the attributes and the theme only.
 */
object StyleDefaults {
    fun defaultStyleAttr(): Int = 0

    fun defaultStyleRes(): Int = 0
}
