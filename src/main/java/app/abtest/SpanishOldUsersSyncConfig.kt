/*
 * Defines the Spanish old-users experiment as a user-bound tracker that runs only at the MANUAL
 * stage. It takes its variant from the parent class, and isEnabled is true for any variant other
 * than the original.
 */
package app.abtest

import abtest.experiments.ExperimentStage
import abtest.experiments.UserBindingTracker

object SpanishOldUsersSyncConfig : UserBindingTracker() {
    private val triggers = listOf(ExperimentStage.MANUAL)

    private val syncName = "sn-android-spanish-old-users"

    override fun getVariant(): String = super.getVariant()
    override fun getExperimentName(): String = syncName
    override fun getStages(): List<ExperimentStage> = triggers

    /**
     * Enabled for every variant other than the original one.
     */
    fun isEnabled(): Boolean = !isOriginal()
}
