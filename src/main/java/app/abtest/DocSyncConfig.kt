package app.abtest

import abtest.experiments.ExperimentStage
import abtest.experiments.UserBindingTracker

object DocSyncConfig : UserBindingTracker() {
    /**
     * Experiment key; it must stay distinct from the other sync configs' names.
     */
    private val syncName = "sn-android-doc-sync-1"

    private val triggers = listOf(ExperimentStage.AFTER_AUTH)

    /**
     * Always reports "original" rather than the parent's assigned variant.
     */
    override fun getVariant(): String = "original"

    override fun getExperimentName(): String = syncName

    override fun getStages(): List<ExperimentStage> = triggers

    /**
     * Enabled for every variant other than the original one.
     */
    fun isEnabled(): Boolean = !isOriginal()

    /**
     * Search results follow every typed letter in the same variants that enable this experiment.
     */
    fun isLiveSearchEnabled(): Boolean = isEnabled()


    /**
     * Records the make-offline action as an event of this experiment.
     */
    fun enqueueMakeOffline() {
        trackEventWithoutResult("sn-app-make-offline")
    }

    fun enqueueTrashbin() {
        trackEventWithoutResult("sn-app-trashbin")
    }
}
