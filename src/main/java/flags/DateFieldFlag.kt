package flags

import abtest.experiments.ABTestSessionTracker

object DateFieldFlag : ABTestSessionTracker() {
    private const val flagName = "sn-android-new-date-field"

    /**
     * Delegates unchanged to the tracker; the override only pins the variant lookup to this
     * experiment's key.
     */
    override fun getVariant(): String {
        return super.getVariant()
    }

    /**
     * Enabled for every variant other than the original one.
     */
    fun isEnabled(): Boolean = !isOriginal()

    /**
     * This key must match the remote experiment name exactly, or no variant is resolved.
     */
    override fun getExperimentName(): String {
        return flagName
    }
}
