/*
 * Renders a checkmark field. The layout is inflated in init, and each bind sets the position, role
 * colours, required badge and check icon from the bound data and the editor mode.
 */
package app.editor.field_views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.meltadex.android.R
import com.meltadex.android.databinding.ViewCheckmarkFieldBinding
import com.meltadex.app.editor.rendering.item_views.base.VisibilityItemView
import editor.feature.EditorMode
import app.editor.field.CheckmarkField
import app.editor.field.Field
import model.EditorDataState
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback

internal class CheckmarkFieldView(context: Context) : VisibilityItemView<CheckmarkField>(context) {

    /**
     * Binds this view on first access, after init has inflated the layout, in the layout preview
     * too.
     */
    private val viewBindingDelegate: ViewBindingProperty<ViewGroup, ViewCheckmarkFieldBinding> =
        LazyViewBindingProperty(emptyVbCallback()) { view: ViewGroup -> ViewCheckmarkFieldBinding.bind(view) }

    private val viewBinding by viewBindingDelegate

    init {
        inflate(context, R.layout.view_checkmark_field, this)
        // Focusable in touch mode as well, so a tap can give this field focus.
        isFocusable = true
        isFocusableInTouchMode = true
    }

    private fun setBindingVisibility(isChecked: Boolean, mode: EditorMode) {
        // In SIGN mode the icon keeps whatever visibility it already had, so the checked state is
        // not redrawn there. In other modes, an unchecked field uses GONE and keeps no space.
        if (mode == EditorMode.SIGN) return
        viewBinding.check.visibility = if (isChecked) View.VISIBLE else View.GONE
    }

    override fun bind(pageElement: EditorDataState<Field<CheckmarkField>>) {
        super.bind(pageElement)

        val element = pageElement.data
        val role = element.role.colorIndex
        // Required status drives both the colour call and the badge below.
        val hasLabel = element.isRequired

        applyItemLayout(element.position)
        updateColors(role, hasLabel, pageElement.mode, viewBinding.check)
        viewBinding.requiredBadge.visibility = if (hasLabel) View.VISIBLE else View.GONE
        setBindingVisibility(element.fieldDetails.isChecked, pageElement.mode)

    }
}
