/*
 * Models the entries a role item can show: a fixed add-signers entry with its own icon and
 * background, plus an annotate entry and signing roles that can be selected. Selectable entries
 * share an isSelected flag, a primary and a secondary color, and a toggle that returns a copy with
 * the flag flipped instead of changing the receiver.
 */
package com.meltadex.app.editor.view

import androidx.annotation.DrawableRes
import color.ColorValue
import com.meltadex.android.R
import app.signing.role.RoleId
import app.navigation.Text2 as Text

sealed interface EditorRole {
    val name: Text

    /**
     * Has no selection state, so RoleItemView draws its avatar as selected but leaves the item
     * background and outline transparent.
     */
    data object AddSigners : EditorRole {
        override val name = Text.StringRes(R.string.role_bar_add_signers_btn_name)

        val backgroundColor = ColorValue.Attr(R.attr.colorSurfaceContainerLow)

        @DrawableRes
        val iconRes = R.drawable.ic_add_signer
    }

    data class Annotate(override val isSelected: Boolean) : SelectableRole {
        val outlineColor: ColorValue = ColorValue.Attr(com.appsflyer.R.attr.colorOutline)

        override val secondaryColor: ColorValue = ColorValue.Attr(R.attr.colorSurfaceContainer)
        override val primaryColor: ColorValue = ColorValue.Attr(com.appsflyer.R.attr.colorOnSurface)

        override val name = Text.StringRes(R.string.role_bar_annotate_mode_name)

        @DrawableRes
        val iconRes = R.drawable.ic_annotate

        /**
         * Returns a new instance, and since data class equality includes isSelected, the toggled
         * copy never equals the original.
         */
        override fun toggle(): SelectableRole = copy(isSelected = !isSelected)
    }

    data class Role(
        val id: RoleId,
        override val name: Text,
        override val isSelected: Boolean,
        override val secondaryColor: ColorValue,
        override val primaryColor: ColorValue,
    ) : SelectableRole {
        override fun toggle(): SelectableRole = copy(isSelected = isSelected.not())
    }

    /**
     * Only these entries take selection tint and an activated label in RoleItemView.
     */
    sealed interface SelectableRole : EditorRole {
        val isSelected: Boolean

        val primaryColor: ColorValue
        val secondaryColor: ColorValue

        fun toggle(): SelectableRole
    }
}
