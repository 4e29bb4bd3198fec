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
     * This key must match the remote experiment name exactly, or no variant is resolved.
     */
    override fun getExperimentKey(): String {
        return flagName
    }
}
