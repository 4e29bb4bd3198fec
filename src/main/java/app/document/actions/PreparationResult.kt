/*
 * Result of loading folders: either skipped, or prepared with the id used for per-document
 * actions.
 */
package app.document.actions

sealed class PreparationResult {
    object Skipped : PreparationResult()
    class Prepared(val documentId: Long) : PreparationResult()

}
