/*
 * Holds three permission flags, all true by default; canDelete is private.
 */
package app.documents5

class ActionVisibilityOptions(
    val canEdit: Boolean = true,
    val canShare: Boolean = true,
    private val canDelete: Boolean = true
)
