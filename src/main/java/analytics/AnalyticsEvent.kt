package analytics

/**
 * A product event the editor reports, by its event name.
 */
sealed class AnalyticsEvent(val name: String) {
    /** The document was saved from the editor's save dialog. */
    object DocumentSaved : AnalyticsEvent("document_saved")
}
