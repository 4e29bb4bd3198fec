/*
 * Discards the contact update's Boolean so it fits the Unit zip.
 */
package app.accountedit

internal object IgnoreBooleanSuccess : (Boolean) -> Unit {
    override fun invoke(bool: Boolean) = Unit
}
