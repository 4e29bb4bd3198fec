/*
 * Shows a toggle with a label above it, in a frame of fixed height, set from XML attributes or
 * from code. init inflates the layout, routes the styled values through the setters into the bound
 * children, then pads the frame. onMeasure pins the height to a dimension resource.
 */
package com.meltadex.views.molecules

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.annotation.StringRes
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import com.meltadex.views.R
import com.meltadex.views.databinding.ViewLabeledToggleBinding
import utils.getDimensionPixelSize

class SnLabeledToggle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
    ) : FrameLayout(context, attrs) {

    private val viewBindingDelegate: ViewBindingProperty<SnLabeledToggle, ViewLabeledToggleBinding> =
        LazyViewBindingProperty(
            emptyVbCallback()
        ) {
            ViewLabeledToggleBinding.bind(it)
        }

    private val viewBinding: ViewLabeledToggleBinding by viewBindingDelegate

    /**
     * Reads the toggle itself, so it reflects user taps; the checked property holds only the last
     * value assigned to it.
     */
    fun isChecked() = viewBinding.toggle.isChecked

    var checked: Boolean = false
        set(value) {
            field = value
            // Assigning a new state fires any listener set through setOnCheckedChangeListener. The
            // assignment in init runs before any caller can set one.
            viewBinding.toggle.isChecked = field
        }

    var label: String? = null
        set(value) {
            field = value
            viewBinding.labelView.text = field
        }

    var text: String? = null
        set(value) {
            field = value
            viewBinding.toggle.text = field
        }

    init {
        inflate(context, R.layout.view_labeled_toggle, this)

        context.obtainStyledAttributes(attrs, R.styleable.labeledToggle, 0, 0)
            .run {
                with(this) {
                    label = getString(R.styleable.labeledToggle_label)
                    text = getString(R.styleable.labeledToggle_text)
                    // Absent attributes give a null label and text and an unchecked toggle.
                    checked = getBoolean(R.styleable.labeledToggle_checked, false)

                    recycle()
                }
            }

        applyPadding()
    }

    private fun applyPadding() {
        val padding = getDimensionPixelSize(context, R.dimen.paddingSide)
        val paddingTop = getDimensionPixelSize(context, R.dimen.paddingTop)

        setPadding(padding, paddingTop, padding, padding)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is replaced by EXACTLY the height dimension; the width is
        // passed on as given.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getDimensionPixelSize(context, R.dimen.height), MeasureSpec.EXACTLY))
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        // The listener goes straight to the toggle, so it hears user taps as well as assignments
        // to checked.
        viewBinding.toggle.setOnCheckedChangeListener(listener)
    }

    fun setLabel(@StringRes labelId: Int) {
        label = context.getString(labelId)
    }

    fun setText(@StringRes textId: Int) {
        text = context.getString(textId)
    }
}
