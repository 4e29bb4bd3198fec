/*
 * Exposes the one-tap instrument-add experiment through the inherited session tracker. The flag
 * key names the experiment, isEnabled gates on a non-original variant, and the track methods send
 * editor tool and field add and remove events.
 */
package flags

import abtest.experiments.ABTestSessionTracker

object OneTapInstrumentAddFlag : ABTestSessionTracker() {
    private const val flagName = "sn-android-new-editor-one-tap-instrument-add"

    /**
     * Only delegates to the inherited lookup, adding no behaviour.
     */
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

    fun trackToolAdded() {
        trackEventWithoutResult("sn-app-editor-tool-added")
    }

    fun trackToolRemoved() {
        trackEventWithoutResult("sn-app-editor-tool-removed")
    }

    fun trackFieldAdded() {
        trackEventWithoutResult("sn-app-editor-field-added")
    }

    fun trackFieldRemoved() {
        trackEventWithoutResult("sn-app-editor-field-removed")
    }
}
