package experiments

import abtest.experiments.ABTestStageTracker
import abtest.experiments.ExperimentStage

/**
 * The experiment fetched before sign-in and again when the editor opens: the coordinator's
 * other experiments use neither stage.
 */
object StageExperiment : ABTestStageTracker() {

    private val triggers = listOf(ExperimentStage.BEFORE_AUTH, ExperimentStage.EDITOR)

    /**
     * Experiment key; changing it makes this a different experiment.
     */
    private const val NAME = "sn-android-stage-experiment"

    override fun getExperimentName(): String = NAME

    override fun getStages(): List<ExperimentStage> = triggers
}
