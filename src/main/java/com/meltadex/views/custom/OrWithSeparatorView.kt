/*
 * Shows a label between two separator views, styled from XML attributes or from code. Construction
 * first runs the property initializers, which store resource defaults without touching any view.
 * init then inflates the layout into this view, and setAttributes pushes every styled value
 * through the setters into the bound children. Each later assignment to a property updates its
 * field and the matching child view at once.
 */
package com.meltadex.views.custom

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import com.meltadex.views.R
import com.meltadex.views.databinding.ViewOrWithSeparatorBinding
import utils.getColor
import utils.getDimensionPixelOffset

class OrWithSeparatorView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    argument: Int = 0) : ConstraintLayout(context, attrs, argument) {

    /**
     * Binding waits until first access, which comes after inflation in init, in the layout editor
     * too.
     */
    private val viewBindingDelegate: ViewBindingProperty<OrWithSeparatorView, ViewOrWithSeparatorBinding> =
        LazyViewBindingProperty(
            emptyVbCallback()
        ) {
            ViewOrWithSeparatorBinding.bind(it)
        }

    private val viewBinding by viewBindingDelegate

    /**
     * The initializer stores only the default; the text view gets its text when setAttributes
     * assigns through the setter.
     */
    var label: String = context.getString(R.string.defaultLabel)
        set(formatLabel) {
            field = formatLabel
            viewBinding.labelText.text = formatLabel
        }

    var labelColor: Int = getColor(context, R.color.labelColor)
        set(colorRes) {
            field = colorRes
            viewBinding.labelText.setTextColor(colorRes)
        }

    var padding: Int = getDimensionPixelOffset(context, R.dimen.padding)
        set(paddingInt) {
            field = paddingInt
            // One value pads all four sides of the label.
            viewBinding.labelText.setPadding(paddingInt, paddingInt, paddingInt, paddingInt)
        }

    var separatorColor: Int = getColor(context, R.color.separatorColor)
        set(colorInt) {
            field = colorInt
            with(viewBinding) {
                // Both separators always share one color.
                rightSeparator.setBackgroundColor(colorInt)
                leftSeparator.setBackgroundColor(colorInt)
            }
        }

    init {
        // Inflation must come first, because every setter reaches the children through the
        // binding, which binds on first access and needs the children present.
        LayoutInflater.from(context).inflate(R.layout.view_or_with_separator, this)

        setAttributes(context)
    }

    private fun setAttributes(context: Context) {
        val attributes: TypedArray = context.obtainStyledAttributes(
            attrs, R.styleable.orWithSeparatorView, 0, 0
        )

        // Each read falls back to the same default as its initializer, so all four setters run
        // even with no attributes and the views always receive a value.
        label = attributes.getString(R.styleable.orWithSeparatorView_label) ?: context.getString(R.string.defaultLabel)
        labelColor = attributes.getColor(R.styleable.orWithSeparatorView_labelColor, getColor(context, R.color.labelColor))
        separatorColor = attributes.getColor(R.styleable.orWithSeparatorView_separatorColor, getColor(context, R.color.separatorColor))
        padding = attributes.getDimensionPixelOffset(R.styleable.orWithSeparatorView_padding, getDimensionPixelOffset(context, R.dimen.padding))

        // The TypedArray is recycled only after the last read.
        attributes.recycle()
        setBackgroundResource(android.R.color.transparent)
    }
}
