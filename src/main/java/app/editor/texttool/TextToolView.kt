/*
 * Shows a text tool on the editor canvas. bind places the view from the tool's position and styles
 * its text view. For tools without a field id it also sizes the view to its text in two steps:
 * wrap-content first, then, after a layout pass, a fixed size copied from the text view's
 * measurement.
 */
package app.editor.texttool

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import model.EditorDataState
import app.editor.field.TextTool
import app.editor.field.Tool
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import com.meltadex.android.databinding.ViewTextToolBinding
import com.meltadex.app.editor.rendering.item_views.base.BindableToolItemView
import text.style.TextViewStyler

internal class TextToolView constructor(
    context: Context,
) : BindableToolItemView<TextTool>(context){

    private val viewBinding: ViewTextToolBinding by viewBinding(ViewTextToolBinding::bind)

    init {
        inflate(context, R.layout.view_text_tool, this)
    }

    override fun bind(state: EditorDataState<Tool<TextTool>>) {
        applyItemLayout(
            position = state.data.position,
        )
        TextViewStyler.bindText(
            viewBinding.textTv,
            state.data,
        )
        // Tools with a field id keep the size that applyItemLayout set.
        if (!state.data.hasFieldId) {
            setWrapContentSizes()
        }
    }

    private fun setWrapContentSizes() {
        viewBinding.textTv.applyLayoutParams {
            width = WRAP_CONTENT
            height = WRAP_CONTENT
        }
        applyLayoutParams {
            width = WRAP_CONTENT
            height = WRAP_CONTENT
        }
        // After the layout pass, fix this view to the measured size of the text.
        post { applyMeasuredSize() }
    }

    /**
     * The text view then fills this fixed-size container.
     */
    private fun applyMeasuredSize() {
        val width = viewBinding.textTv.measuredWidth
        val height = viewBinding.textTv.measuredHeight
        viewBinding.textTv.applyLayoutParams {
            this.width = MATCH_PARENT
            this.height = MATCH_PARENT
        }
        applyLayoutParams {
            this.width = width
            this.height = height
        }
    }

    /**
     * Assigning layoutParams back to itself goes through the View setter, which requests a new
     * layout; editing the params object alone would not.
     */
    private fun View.applyLayoutParams(block: ViewGroup.LayoutParams.() -> Unit) {
        block(layoutParams)
        layoutParams = layoutParams
    }
}
