/*
 * Registers the Spanish experiment as a user-bound tracker that runs only at the MANUAL stage. It
 * has no enabled check of its own.
 */
package app.abtest

import abtest.experiments.ExperimentStage
import abtest.experiments.UserBindingTracker

object SpanishSyncConfig : UserBindingTracker() {
    private val triggers = listOf(ExperimentStage.MANUAL)

    private val syncName = "sn-android-spanish"

    override fun getVariant(): String = super.getVariant()
    override fun getExperimentName(): String = syncName
    override fun getStages(): List<ExperimentStage> = triggers
}
