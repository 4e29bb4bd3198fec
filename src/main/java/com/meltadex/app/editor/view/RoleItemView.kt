/*
 * A list item view that inflates its own layout and background when built, then draws one
 * EditorRole each time bind is called. Bind picks an avatar for the role, tints the item and
 * outline from the role's selection state, and sets the label. On attach it fixes its width to a
 * dimension resource and wraps its height. A click listener set on it is also set on every direct
 * child, so a tap on any child view reaches the same handler.
 */
package com.meltadex.app.editor.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import color.ColorValue
import com.meltadex.android.R
import com.meltadex.android.databinding.ViewRoleItemBinding
import app.navigation.resolve
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import util.getDimensionPixelOffset
import util.setFormattedText

class RoleItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    /**
     * The binding is built from this view on first access, after init has inflated the layout, in
     * the layout editor too.
     */
    private val binding: ViewRoleItemBinding by
        LazyViewBindingProperty<RoleItemView, ViewRoleItemBinding>(emptyVbCallback(), ViewRoleItemBinding::bind)

    /**
     * Resolved once on first use and reused for every unselected bind.
     */
    private val transparentList by lazy {
        ColorValue.Res(android.R.color.transparent).resolve(context)
    }

    init {
        // Attaches the layout's views under this view, which must happen before the first binding
        // access so that bind finds them.
        inflate(context, R.layout.view_role_item, this)
        setBackgroundResource(R.drawable.role_item_bg)
    }

    /**
     * Each step overwrites all the state it touches, so a reused item can be rebound to another
     * role without leftovers.
     */
    fun bind(role: EditorRole) {
        bindRole(role)
        applySelection(role)
        binding.itemName.setFormattedText(role.name)
    }

    /**
     * AddSigners always gets a selected image avatar, while a Role avatar shows its resolved name
     * as text.
     */
    private fun bindRole(role: EditorRole) {
        val avatar = when (role) {
            is EditorRole.AddSigners -> Avatar.ImageAvatar(
                image = role.iconRes,
                outlineColor = role.backgroundColor,
                isSelected = true,
            )

            is EditorRole.Annotate -> Avatar.ImageAvatar(
                image = role.iconRes,
                outlineColor = role.outlineColor,
                isSelected = role.isSelected,
                imageTint = ColorValue.Attr(com.appsflyer.R.attr.colorOnSurface),
            )

            is EditorRole.Role -> Avatar.TextAvatar(
                text = role.name.resolve(context),
                backgroundColor = role.secondaryColor,
                accentColor = role.primaryColor,
            )
        }
        binding.roleAvatar.setState(avatar)
    }

    private fun applySelection(role: EditorRole) {
        // For example, Annotate(isSelected = true) gets a colorSurfaceContainer background tint
        // and a colorOnSurface outline, while AddSigners or an unselected role gets transparent
        // for both.
        if (role is EditorRole.SelectableRole && role.isSelected) {
            backgroundTintList = role.secondaryColor.resolve(context)
            binding.outline.backgroundTintList = role.primaryColor.resolve(context)
        } else {
            backgroundTintList = transparentList
            binding.outline.backgroundTintList = transparentList
        }

        // True only for a selected selectable role, so AddSigners stays inactive even though its
        // avatar looks selected.
        binding.itemName.isActivated = (role as? EditorRole.SelectableRole)?.isSelected == true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Assumes the parent has already set layout params, and assigning them back through the
        // setter requests a new layout with the fixed width.
        layoutParams = layoutParams.apply {
            width = context.getDimensionPixelOffset(R.dimen.editor_role_item_width)
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    override fun setOnClickListener(onClickListener: OnClickListener?) {
        super.setOnClickListener(onClickListener)

        // Passing null clears the listener from every direct child as well.
        children.forEach { it.setOnClickListener(onClickListener) }
    }
}
