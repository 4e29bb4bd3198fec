/*
 * Defines an A/B test stage tracker for one named experiment, tracked only at the AFTER_AUTH
 * stage.
 */
package app.features

import abtest.experiments.ABTestStageTracker
import abtest.experiments.ExperimentStage

object TeamsDisabledFeature : ABTestStageTracker() {
    override fun getExperimentName(): String = "sn-android-disable-teams"
    override fun getStages(): List<ExperimentStage> = listOf(ExperimentStage.AFTER_AUTH)
}
