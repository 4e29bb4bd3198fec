/*
 * Wraps the simplify-invites-choice experiment under its flag key. It gates on a non-original
 * variant and reports taps on the editor's invite and download choices as events without a result.
 */
package flags

import abtest.experiments.ABTestSessionTracker

object SimplifyInvitesChoiceFlag : ABTestSessionTracker() {
    private const val flagName = "sn-android-simplify-invites-choice"

    override fun getVariant(): String {
        return super.getVariant()
    }

    override fun getExperimentName(): String {
        return flagName
    }

    /**
     * Enabled for every variant other than the original one.
     */
    fun isEnabled(): Boolean = !isOriginal()

    fun trackInviteTapped() {
        trackEventWithoutResult("sn-app-editor-choice-invite-tapped")
    }

    fun trackDownloadTapped() {
        trackEventWithoutResult("sn-app-editor-choice-download-tapped")
    }
}
