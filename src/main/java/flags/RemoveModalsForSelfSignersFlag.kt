package flags

import abtest.experiments.ABTestSessionTracker

object RemoveModalsForSelfSignersFlag : ABTestSessionTracker() {
    private const val flagName = "sn-android-remove-modals-for-selfsigners"

    /**
     * Delegates unchanged; the key below selects which experiment's variant is returned.
     */
    override fun getVariant(): String {
        return super.getVariant()
    }

    /**
     * Enabled for every variant other than the original one.
     */
    fun isEnabled(): Boolean = !isOriginal()

    /**
     * Changing this string moves users into a different experiment.
     */
    override fun getExperimentName(): String {
        return flagName
    }
}
