package flags

import abtest.experiments.ABTestSessionTracker

object OneTapInstrumentAddFlag : ABTestSessionTracker() {
    private const val flagName = "sn-android-new-editor-one-tap-instrument-add"

    override fun getVariant(): String {
        return super.getVariant()
    }

    /**
     * Returns the experiment key used for variant lookup and event attribution.
     */
    override fun getExperimentKey(): String {
        return flagName
    }

    /**
     * Event names are sent as literal strings, so renaming them splits analytics history.
     */
    fun trackToolAdded() {
        trackEvent("sn-app-editor-tool-added")
    }

    fun trackToolRemoved() {
        trackEvent("sn-app-editor-tool-removed")
    }

    fun trackFieldAdded() {
        trackEvent("sn-app-editor-field-added")
    }

    fun trackFieldRemoved() {
        trackEvent("sn-app-editor-field-removed")
    }
}
