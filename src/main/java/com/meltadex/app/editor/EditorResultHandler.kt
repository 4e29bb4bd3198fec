package com.meltadex.app.editor

/**
 * Forwards an editor result to the fragment's setEditorResult.
 */
class EditorResultHandler(
    private val fragment: EditorFragment
) : (DocumentMode) -> Unit {
    override fun invoke(result: DocumentMode) {
        // Every result, of any subtype, goes through the same fragment entry point.
        fragment.setEditorResult(result)
    }
}
