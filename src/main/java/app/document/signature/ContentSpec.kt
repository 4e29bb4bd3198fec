/*
 * Describes content to place on a page as a sealed set of spec classes, each pairing its payload
 * with a PageElement whose Tool type matches the spec's ToolDetails parameter: text-based specs
 * use TextTool, insets and Uri images use SignatureTool, and ImageSpec uses AttachmentTool. Being
 * sealed, a when over ContentSpec can cover every case without an else branch.
 */
package app.document.signature

import android.util.Size
import app.editor.field.AttachmentTool
import app.editor.field.PageElement
import app.editor.field.SignatureTool
import app.editor.field.TextTool
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.editor.geometry.ScaleFactor
import editor.attachment.model.ProcessedAttachment
import text.update.TextUpdate

sealed interface ContentSpec<TD : ToolDetails> {
    val isEnabled: Boolean

    companion object {
        /**
         * Negative width and height mark a size that was not given; StringSpec.size defaults to it
         * instead of being nullable.
         */
        private val UNSPECIFIED_SIZE = Size(-1, -1)
        /**
         * Each read returns the same shared instance.
         */
        val unspecifiedSize: Size get() = UNSPECIFIED_SIZE
    }

    class TextSpec(
        val flow: PageElement<Tool<TextTool>>,
        val text: TextUpdate,
        val style: ScaleFactor,
        override val isEnabled: Boolean
    ) : ContentSpec<TextTool>

    class InsetsSpec(
        val left: Int,
        val top: Int,
        val right: Int,
        val bottom: Int,
        val flow: PageElement<Tool<SignatureTool>>,
        override val isEnabled: Boolean
    ) : ContentSpec<SignatureTool>

    class UriImageSpec(
        val source: ImageSource,
        val flow: PageElement<Tool<SignatureTool>>,
        val cached: Boolean,
        override val isEnabled: Boolean
    ) : ContentSpec<SignatureTool>

    class KeyedSpec(
        val key: Long,
        val flow: PageElement<Tool<TextTool>>,
        override val isEnabled: Boolean
    ) : ContentSpec<TextTool>

    class StringSpec(
        val text: String,
        val flow: PageElement<Tool<TextTool>>,
        val style: ScaleFactor,
        val size: Size = unspecifiedSize,
        override val isEnabled: Boolean
    ) : ContentSpec<TextTool>

    class ImageSpec(
        val loader: ProcessedAttachment,
        val flow: PageElement<Tool<AttachmentTool>>,
        override val isEnabled: Boolean
    ) : ContentSpec<AttachmentTool>

}
