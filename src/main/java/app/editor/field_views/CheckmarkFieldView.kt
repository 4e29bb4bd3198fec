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
import app.editor.field.PageElement
import m6.d_2
import m6.g_2
import m6.j_2
import n6.a_2

class CheckmarkFieldView(context: Context) : VisibilityItemView<CheckmarkField>(context) {

    /**
     * In the layout preview the binding is made at once on this view; at runtime it binds the view
     * lazily.
     */
    private val viewBindingDelegate: j_2<ViewGroup, ViewCheckmarkFieldBinding> =
        if (isInEditMode) {
            d_2(ViewCheckmarkFieldBinding.bind(this))
        } else {
            g_2(a_2.a()) { view: ViewGroup -> ViewCheckmarkFieldBinding.bind(view) }
        }

    private val viewBinding by viewBindingDelegate

    init {
        // Inflates into this view, so the binding targets this view's own children.
        inflate(context, R.layout.view_checkmark_field, this)
        isFocusable = true
        isFocusableInTouchMode = true
    }

    private fun setBindingVisibility(isChecked: Boolean, mode: EditorMode) {
        // In SIGN mode the check visibility set here is left unchanged.
        if (mode == EditorMode.SIGN) return
        viewBinding.check.visibility = if (isChecked) View.VISIBLE else View.GONE
    }

    /**
     * Calls the base bind first, then applies position, colours, the required badge and the check
     * state.
     */
    override fun bind(pageElement: PageElement<Field<CheckmarkField>>) {
        super.bind(pageElement)

        val element = pageElement.element
        val role = element.role.color
        // The badge is shown only for required fields.
        val hasLabel = element.isRequired

        updatePosition(element.position)
        applyBackground(role, hasLabel, pageElement.editorState, viewBinding.check)
        viewBinding.requiredBadge.visibility = if (hasLabel) View.VISIBLE else View.GONE
        setBindingVisibility(element.fieldDetails.isChecked, pageElement.editorState)
    }
}
