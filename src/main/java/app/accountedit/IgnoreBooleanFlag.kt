/*
 * Drops the Boolean from isLoggedIn so the photo-removal step yields Unit.
 */
package app.accountedit

internal object IgnoreBooleanFlag : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) = Unit
}
