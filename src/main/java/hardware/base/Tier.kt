/*
 * Three tiers: STABLE covers all of them, OPTIMAL covers itself and UNIQUE, and UNIQUE covers only
 * itself.
 */
package hardware.base

enum class Tier {
    STABLE,
    OPTIMAL,
    UNIQUE;

    fun covers(other: Tier): Boolean {
        return when (this) {
            Tier.STABLE -> true
            Tier.OPTIMAL -> other == Tier.OPTIMAL || other == Tier.UNIQUE
            Tier.UNIQUE -> other == Tier.UNIQUE
        }
    }
}
