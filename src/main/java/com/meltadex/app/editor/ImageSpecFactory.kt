package com.meltadex.app.editor

import editor.attachment.model.ProcessedAttachment
import feature.isEditable
import app.editor.field.AttachmentTool
import app.editor.field.PageElement
import app.editor.field.Tool
import tools.ToolEditingData

/**
 * Builds a [ToolEditingData.ImageSpec] for a processed attachment from the
 * captured element and the editable flag of the captured [EditorDataState].
 */
internal class ImageSpecFactory(
    private val element: PageElement<Tool<AttachmentTool>>,
    private val dataState: EditorDataState
) : (ProcessedAttachment) -> ToolEditingData.ImageSpec {
    override fun invoke(p1: ProcessedAttachment): ToolEditingData.ImageSpec {
        // The editable flag is computed from the captured state on every call, not once when this
        // factory is built.
        val now = isEditable(dataState)
        return ToolEditingData.ImageSpec(p1, element, now)
    }
}
