package app.abtest

import abtest.experiments.ABTestSessionTracker

object EditInvitesExperiment : ABTestSessionTracker() {

    /**
     * The experiment is looked up by this exact name, both on the server and in user properties.
     */
    private const val NAME = "sn-android-dg-edit-invites"

    override val experimentName: String
        get() = NAME

    override val variant: String
        get() = super.variant

}
