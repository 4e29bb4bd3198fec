/*
 * Function object that returns the opposite of its boolean input, for direct use in map.
 */
package invite.status

internal object NegateBooleanFunction : Function1<Boolean, Boolean> {
    override fun invoke(p1: Boolean) = p1.not()
}
