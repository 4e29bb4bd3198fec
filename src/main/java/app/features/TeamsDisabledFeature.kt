package app.features

import abtest.experiments.ABTestStageTracker
import abtest.experiments.ExperimentStage

object TeamsDisabledFeature : ABTestStageTracker() {
    override val key: String = "sn-android-disable-teams"
    /**
     * Only the AFTER_AUTH stage is listed for this experiment.
     */
    override val stages: List<ExperimentStage> = listOf(ExperimentStage.AFTER_AUTH)
}
