package app.accountedit

/**
 * Single responsibility: combine a fixed number of void seeds into a single Unit.
 */
internal object AllCompletedZipper : (Unit, Unit, Unit, Unit, Unit) -> Unit {
    /**
     * Each argument only marks that one save step finished.
     */
    override fun invoke(s1: Unit, s2: Unit, s3: Unit, s4: Unit, s5: Unit) = Unit
}
