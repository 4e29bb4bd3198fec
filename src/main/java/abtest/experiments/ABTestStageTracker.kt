/*
 * Tracker whose subclasses declare the experiment stages they belong to.
 */
package abtest.experiments

abstract class ABTestStageTracker : ABTestTracker() {

    abstract fun getStages() : List<ExperimentStage>

}
