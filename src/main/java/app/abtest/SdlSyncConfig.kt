package app.abtest

import abtest.experiments.ABTestStageTracker
import abtest.experiments.ExperimentStage

/**
 * Activated after authentication, unlike the Spanish configs, which wait for a manual trigger.
 */
object SdlSyncConfig : ABTestStageTracker() {
    private val triggers = listOf(ExperimentStage.AFTER_AUTH)

    /**
     * Experiment key; changing it makes this a different experiment.
     */
    private val syncName = "sn-android-sdl-v3"

    override fun getVariant(): String {
        return super.getVariant()
    }

    /**
     * Enabled for every variant other than the original one.
     */
    fun isEnabled(): Boolean = !isOriginal()

    /**
     * The one-by-one download (SyncRepository) goes with the SDL sync, as the group editor's loads
     * choose it; with it off, documents come through the sync states.
     */
    fun isLegacyDownloadEnabled(): Boolean = isEnabled()

    /**
     * The new folder list (selection mode, new folder rows) comes with the SDL sync.
     */
    fun isNewFolderList(): Boolean = isEnabled()

    override fun getExperimentName(): String = syncName
    override fun getStages(): List<ExperimentStage> = triggers
}
