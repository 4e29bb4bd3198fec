/*
 * Adapts a function-typed callback so that each AttachmentSource it receives starts the fragment's
 * attachment selection flow.
 */
package com.meltadex.app.editor

internal class AttachmentSourceReference(
    private val fragment: EditorFragment,
) : (AttachmentSource) -> Unit {

    override fun invoke(p1: AttachmentSource) {
        onImageSourceAction(p1)
    }

    fun onImageSourceAction(source: AttachmentSource) = fragment.startAttachmentSelectionFlow(source)
}
