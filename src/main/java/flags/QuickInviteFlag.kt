/*
 * Wraps the quick-invite experiment under its flag key and tells two alternative variants apart by
 * exact string match on the inherited variant.
 */
package flags

import abtest.experiments.ABTestSessionTracker

object QuickInviteFlag : ABTestSessionTracker() {
    private const val flagName = "sn-android-quick-invite"

    fun isAlternative(): Boolean {
        return getVariant() == "alternative"
    }

    /**
     * The match is exact, so a variant of plain "alternative" gives false here.
     */
    fun isFlutterAlternative(): Boolean {
        return getVariant() == "alternative-flutter"
    }

    override fun getVariant(): String {
        return super.getVariant()
    }

    override fun getExperimentName(): String {
        return flagName
    }

    /**
     * Enabled for every variant other than the original one.
     */
    fun isEnabled(): Boolean = !isOriginal()
}
