/*
 * Shows a label above a text with a hint and an optional chooser icon, in a frame of fixed height.
 * init inflates the layout and routes the styled attributes through the property setters, which
 * write into the bound children. It then applies padding. onMeasure keeps the height at a
 * dimension resource whatever the parent asks.
 */
package com.meltadex.views.molecules

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.StringRes
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import com.meltadex.views.R
import com.meltadex.views.databinding.ViewLabeledTextBinding
import utils.getDimensionPixelSize
import utils.getString

class SnLabeledText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val viewBindingDelegate: ViewBindingProperty<SnLabeledText, ViewLabeledTextBinding> =
        LazyViewBindingProperty(
            emptyVbCallback()
        ) {
            ViewLabeledTextBinding.bind(it)
        }

    private val viewBinding by viewBindingDelegate

    var label: String? = null
        set(value) {
            field = value
            viewBinding.labelView.setText(field)
        }

    var text: String? = null
        set(value) {
            field = value
            viewBinding.textView.setText(field)
        }

    var hint: String? = null
        set(value) {
            field = value
            viewBinding.textView.hint = field
        }

    /**
     * -1 means no icon: the setter then skips the image, so the layout's own icon stays. Assigning
     * -1 later leaves the last image set in place.
     */
    var chooserIcon: Int = -1
        set(value) {
            field = value

            if (field != -1) viewBinding.chooserIconView.setImageResource(field)
        }

    init {
        inflate(context, R.layout.view_labeled_text, this)

        // A missing attribute reads as null, so label, text and hint are set to null and their
        // views show empty; chooserIcon falls back to -1.
        context.obtainStyledAttributes(attrs, R.styleable.labeledText, 0, 0)
            .run {
                with(this) {
                    label = getString(R.styleable.labeledText_label)
                    text = getString(R.styleable.labeledText_text)
                    hint = getString(R.styleable.labeledText_hint)
                    chooserIcon = getResourceId(R.styleable.labeledText_chooserIcon, -1)

                    // Recycled only after every value has been copied into the properties.
                    recycle()
                }
            }

        applyPadding()
    }

    private fun applyPadding() {
        val padding = getDimensionPixelSize(context, R.dimen.paddingSide)
        val paddingTop = getDimensionPixelSize(context, R.dimen.paddingTop)

        // The sides and bottom share one padding; only the top differs.
        setPadding(padding, paddingTop, padding, padding)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is forced to EXACTLY the height dimension; the width spec passes through
        // unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getDimensionPixelSize(context, R.dimen.height), MeasureSpec.EXACTLY))
    }

    fun setHint(@StringRes hintId: Int) {
        hint = getString(hintId)
    }

    fun setLabel(@StringRes labelId: Int) {
        label = getString(labelId)
    }

    fun setText(@StringRes textId: Int) {
        text = getString(textId)
    }
}
