/*
 * Draws one radio item of a radio group field. bindElement stores the group element, then sets the
 * item's position, role colours, selected or unselected circle, required badge, padding and
 * visibility. setActivated reuses the stored element to re-apply colours, so bindElement must run
 * before any activation change; otherwise the lateinit property throws. Focus changes on the view
 * are forwarded to the optional itemFocusListener.
 */
package app.editor.field_views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.meltadex.android.R
import com.meltadex.android.databinding.ViewRadioFieldItemBinding
import com.meltadex.app.editor.rendering.item_views.base.FieldColorItemView
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.RadioGroupField
import app.editor.field.RadioItem
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import app.util2.ContextUtils

internal class RadioFieldView(context: Context) : FieldColorItemView(context) {

    /**
     * Binds this view on first access, after init has inflated the layout, in the layout preview
     * too.
     */
    private val viewBindingDelegate: ViewBindingProperty<ViewGroup, ViewRadioFieldItemBinding> =
        LazyViewBindingProperty(emptyVbCallback()) { view: ViewGroup -> ViewRadioFieldItemBinding.bind(view) }

    private val viewBinding by viewBindingDelegate

    private lateinit var currentElement: PageElement<Field<RadioGroupField>>

    var itemFocusListener: RadioFocusChangeListener? = null

    init {
        inflate(context, R.layout.view_radio_field_item, this)
        isFocusable = true
        isFocusableInTouchMode = true
        // The listener is read at each focus change, so it may be set or replaced after
        // construction. While it is null, focus changes are dropped.
        setOnFocusChangeListener { _, hasFocus ->
            itemFocusListener?.onFocusChanged(hasFocus)
        }
    }

    private fun applyRadioIcon(item: RadioItem) {
        val drawable = ContextUtils.getDrawable(
            context,
            if (item.isSelected) R.drawable.field_radio_item_selected_v2 else R.drawable.field_radio_v2
        )
        viewBinding.radioCircle.setImageDrawable(drawable)
    }

    private fun applyElementState(pageElement: PageElement<Field<RadioGroupField>>) {
        updateColors(
            pageElement.instrument.role.colorIndex,
            pageElement.instrument.isRequired,
            pageElement.editorState,
            viewBinding.radioCircle
        )
    }

    private fun postPaddingUpdate() {
        // Posted so the padding uses the circle's height after layout; run at once, the height
        // could still be 0. Each side gets a quarter of the height, so a 40 px circle gets 10 px
        // padding.
        viewBinding.radioCircle.post {
            viewBinding.radioCircle.height.div(4).let {
                viewBinding.radioCircle.setPadding(it, it, it, it)
            }
        }
    }

    fun bindElement(pageElement: PageElement<Field<RadioGroupField>>, item: RadioItem) {
        currentElement = pageElement
        applyItemLayout(item.position)
        applyElementState(pageElement)
        applyRadioIcon(item)
        viewBinding.requiredBadge.visibility = if (pageElement.instrument.isRequired) {
            View.VISIBLE
        } else {
            View.GONE
        }
        postPaddingUpdate()

        // Unavailable elements are hidden with GONE and take no layout space, though all the state
        // above has still been applied.
        visibility = if (pageElement.instrument.isAvailable) View.VISIBLE else View.GONE

    }

    /**
     * Re-applies the colour state from the last bound element each time activation changes.
     */
    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        applyElementState(currentElement)
    }

    interface RadioFocusChangeListener {
        fun onFocusChanged(hasFocus: Boolean)
    }

}
