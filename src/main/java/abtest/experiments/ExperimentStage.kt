/*
 * Stage values that ABTestStageTracker subclasses return from getStages.
 */
package abtest.experiments

enum class ExperimentStage {
    BEFORE_AUTH,
    AFTER_AUTH,
    EDITOR,
    MANUAL
}
