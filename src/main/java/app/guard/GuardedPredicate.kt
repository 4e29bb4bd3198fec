/*
 * Runs the policy first and awaits the source only when the value passes.
 */
package app.guard

class GuardedPredicate(
    private val accessPolicy: AccessPolicy,
    private val src: ResultSource,
) : AsyncPredicate {

    override suspend fun check(value: String): Boolean {
        if (!accessPolicy.isAllowed(value)) return false
        return src.fetch()
    }
}
