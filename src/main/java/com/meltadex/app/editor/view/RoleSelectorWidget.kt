/*
 * Shows one role as an editable name field whose start icon is tinted with the role's color.
 * Assigning state triggers bindState, which copies the name and color into the views. The default
 * value set on the property does not go through the setter, so nothing is bound until state is
 * first assigned. Clicks on the widget and on its name field go to the same listener.
 */
package com.meltadex.app.editor.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.signing.role.RoleId
import color.ColorValue
import app.util2.ContextUtils
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import com.meltadex.android.R
import app.ui.binding.RoleNameBinding as RoleSelectorWidgetBinding

/**
 * Widget showing a role's name and icon color.
 */
class RoleSelectorWidget @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null
) : LinearLayout(context, set) {

    var state : RoleWidgetState = RoleWidgetState(RoleId("role_id"), "", ColorValue.Res(R.color.sn_roles_recipient_1_background), 0)
        set(value) {
            // The field is stored before binding, so a read of state during bindState already sees
            // the new value.
            field = value
            bindState(value)
        }

    // Binds lazily, after the layout is inflated, in the layout editor and at runtime
    private val binding: RoleSelectorWidgetBinding by
        LazyViewBindingProperty<ViewGroup, RoleSelectorWidgetBinding>(emptyVbCallback()) { group: ViewGroup -> RoleSelectorWidgetBinding.bind(group) }

    init {
        // Inflates into this LinearLayout, and the lazy binding below reads those children on
        // first access.
        View.inflate(context, R.layout.role_selector_widget, this)
        orientation = VERTICAL
        val padding = ContextUtils.getDimensionPixelSize(context, R.dimen.view_padding_16dp)
        setPadding(padding, padding, padding, padding)
    }

    private fun bindState(state: RoleWidgetState) {
        // Replaces whatever text the field holds, including edits the user has typed, each time
        // state is assigned.
        binding.roleNameInput.setText(state.name)
        binding.roleNameLayout.setStartIconTintList(state.iconColor.toColorStateList(context))
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        // The input field handles its own taps, so it gets the same listener; otherwise a tap on
        // the field would not reach the widget's handler.
        binding.roleNameInput.setOnClickListener(listener)
    }

    data class RoleWidgetState(
        val roleId: RoleId,
        val name: String,
        val iconColor: ColorValue,
        val roleColorIndex: Int
    )
}
