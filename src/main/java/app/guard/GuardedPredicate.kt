package app.guard

class GuardedPredicate(
    private val checker: AccessPolicy,
    private val src: ResultSource,
) : AsyncPredicate {

    /**
     * The policy is checked first; a refused value returns false without calling fetch.
     */
    override suspend fun check(value: String): Boolean {
        if (!checker.isAllowed(value)) return false
        return src.fetch()
    }
}
