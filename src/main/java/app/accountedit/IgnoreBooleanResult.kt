/*
 * Drops the Boolean from the avatar upload so it zips as Unit.
 */
package app.accountedit

internal object IgnoreBooleanResult : (Boolean) -> Unit {
    override fun invoke(bool: Boolean) = Unit
}
