package app.abtest

import abtest.experiments.ABTestSessionTracker

object EditInvitesExperiment : ABTestSessionTracker() {

    /**
     * The experiment is looked up by this exact name, both on the server and in user properties.
     */
    private const val NAME = "sn-android-dg-edit-invites"

    override fun getExperimentName(): String = NAME

    override fun getVariant(): String = super.getVariant()

    /**
     * Enabled for every variant other than the original one.
     */
    fun isEnabled(): Boolean = !isOriginal()

}
