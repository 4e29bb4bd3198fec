/*
 * Renders a domain field from view_field_v3. bind positions and sizes the view, chooses between
 * inline prefilled text and an icon-plus-title layout, fills in the text, tints it by role and
 * shows the required badge. Titled fields with a non-empty title in EDIT mode show only the fitted
 * title text. All other fields show the icon and a label, taken from the field or from a subclass
 * resource. After the content changes, a posted task shrinks the title font when the view is too
 * short for it.
 */
package com.meltadex.app.editor.rendering.item_views.base

import android.content.Context
import android.util.TypedValue
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import com.meltadex.android.databinding.ViewFieldV3Binding
import editor.feature.EditorMode
import app.document.element.TextFitter
import app.editor.field.DomainField
import model.EditorDataState
import app.editor.field.Field
import app.editor.field.Labelled
import app.editor.field.Titled
import app.textlayout.TextViewFactory
import app.util2.ContextUtils

internal abstract class FieldItemView<Details : DomainField>(
        context: Context
) : VisibilityItemView<Details>(context), TextViewFactory {

    protected val viewBinding by viewBinding(ViewFieldV3Binding::bind)

    /**
     * Height recorded at the last measure; it is -1 until the first onMeasure, so it differs from
     * any real height.
     */
    private var lastHeight: Int = 0

    init {
        inflate(context, R.layout.view_field_v3, this)
        lastHeight = -1
    }

    /**
     * Icon for the non-editing layout; its drawable is set even while the icon is hidden.
     */
    protected abstract fun getIconResId(field: Field<Details>): Int
    /**
     * Fallback title, used only when the field is not text-editing and has no non-empty Labelled
     * label.
     */
    protected abstract fun getLabelResId(field: Field<Details>): Int

    private fun hasLabel(details: Details): Boolean {
        return details is Labelled
                && !details.label.isNullOrEmpty()
    }

    /**
     * Inline text mode applies only in EDIT mode, and only to Titled details with a non-empty
     * title.
     */
    private fun isTextEditing(details: Details, mode: EditorMode): Boolean {
        return (details is Titled && details.title.isNotEmpty()) && mode == EditorMode.EDIT
    }

    /**
     * Returns whether the size-adjust task was queued; bind ignores the result.
     */
    private fun updateContent(field: Field<Details>, mode: EditorMode): Boolean {
        val fieldDetails = field.fieldDetails
        val isTextEditing = isTextEditing(fieldDetails, mode)
        val iconResId = getIconResId(field)

        viewBinding.icon.setImageDrawable(ContextUtils.getDrawable(context, iconResId))

        viewBinding.title.visibility = if (isTextEditing) View.GONE else View.VISIBLE
        viewBinding.icon.visibility = if (isTextEditing) View.GONE else View.VISIBLE
        viewBinding.prefilledText.visibility = if (isTextEditing) View.VISIBLE else View.GONE

        if (isTextEditing) {
            // Passes the title and the field's device-metric size, truncated to Int, to TextFitter
            // and shows whatever text it returns.
            val width = field.position.deviceMetrics.widthValue.toInt()
            val height = field.position.deviceMetrics.heightValue.toInt()
            val textFitter = TextFitter(
                    create(viewBinding.prefilledText, this), width, height)
            val finalText = textFitter.fit((fieldDetails as Titled).title)
            viewBinding.prefilledText.text = finalText
        } else if (hasLabel(fieldDetails)) {
            viewBinding.title.text = (fieldDetails as Labelled).label
        } else {
            val labelResId = getLabelResId(field)
            viewBinding.title.setText(labelResId)
        }
        return scheduleTextSizeAdjust()
    }

    /**
     * Posted to the title so it runs after the pending layout, when height holds the laid-out
     * value; returns false if the task could not be queued.
     */
    private fun scheduleTextSizeAdjust(): Boolean {
        val binding = viewBinding
        return binding.title.post {
            if (lastHeight != height) { // Adjust text size only when view height changed
                val textSize = binding.title.textSize
                // The step is 10% of the current size. For example, 40 px text gives a 4 px step,
                // so a view 44 px tall or shorter gets 40 px text (height minus step); a taller
                // view resets to the default dimension.
                val stepSize = textSize / 100 * 10
                if (height <= textSize + stepSize) {
                    binding.title.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX, height - stepSize)
                } else {
                    val size = resources.getDimensionPixelOffset(R.dimen.default_field_label_text_size).toFloat()
                    binding.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
                }
            }
        }
    }

    override fun bind(state: EditorDataState<Field<Details>>) {
        super.bind(state)
        val field = state.data
        val mode = state.mode

        applyItemLayout(field.position)

        val role = field.role.colorIndex

        // Uses the same test as updateContent, so the visible text view is the one that gets
        // tinted.
        val textView = if (isTextEditing(field.fieldDetails, mode)) {
            viewBinding.prefilledText
        } else {
            viewBinding.title
        }
        updateContent(field, mode)

        // isRequired doubles as the highlight flag, so required fields get the opaque fill.
        updateColors(role, field.isRequired, mode, viewBinding.icon, textView)

        viewBinding.requiredBadge.visibility =
                if (field.isRequired) View.VISIBLE else View.GONE
    }

    /**
     * Records the height from the previous layout at measure time, for the posted size check to
     * compare against.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        lastHeight = height
    }
}
