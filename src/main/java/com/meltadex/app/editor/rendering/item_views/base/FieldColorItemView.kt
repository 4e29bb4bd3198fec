/*
 * Colors a field view by its role. updateColors resolves the role's color, rebuilds a two-layer
 * state-list background with it, and tints the optional icon and label; the view is focusable only
 * in EDIT mode. The last role color, highlight flag, mode, icon and label are kept in fields so
 * the focus listener set in init can retint the icon and label when focus changes. Assigning
 * onFocusChangeListener appends to the listener list in PositionedItemView rather than replacing
 * it, so activation tracking keeps working.
 */
package com.meltadex.app.editor.rendering.item_views.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import com.meltadex.android.R
import editor.feature.EditorMode
import role.RoleBadgeColor
import app.util2.ContextUtils
import util.setImageColorFilter

internal abstract class FieldColorItemView(context: Context) : PositionedItemView(context) {

    /**
     * Resolves the white color resource; it is wrapped in lazy, so it is looked up only on the
     * first focus change that needs it.
     */
    private class WhiteColorSupplier(private val context: Context) : () -> Int {
        override fun invoke(): Int {
            return ContextUtils.getColor(context, R.color.white)
        }
    }

    private val whiteColor by lazy(WhiteColorSupplier(context))
    private var label: TextView? = null
    private var icon: ImageView? = null
    /**
     * Role color from the latest updateColors call; it is 0 (fully transparent) until then.
     */
    private var itemColor: Int = 0
    private var highlighted: Boolean = false
    private var mode: EditorMode = EditorMode.EDIT

    private fun applyBackground(
            view: View,
            @ColorInt color: Int,
            highlighted: Boolean,
            mode: EditorMode
    ) {
        // Highlighted fields get an opaque fill; otherwise alpha 27 of 255 (about 11%) gives a
        // faint tint.
        val alpha = if (highlighted) 255 else 27
        val backgroundColorC = ColorUtils.setAlphaComponent(color, alpha)

        val strokeColorC = ColorUtils.setAlphaComponent(color, 27)
        val viewBackgColorC = ColorUtils.setAlphaComponent(color, 27)

        // The casts rely on field_background_v2 being a state list whose first two children are
        // GradientDrawables.
        val background = ContextUtils.getDrawable(context, R.drawable.field_background_v2) as StateListDrawable

        // The children are reached through the constant state, so each child is mutated before it
        // is recolored, which keeps the change off other users of the same resource.
        val container = background.constantState as DrawableContainer.DrawableContainerState
        val children = container.children
        val backDrawable = children[0] as GradientDrawable
        val frontDrawable = children[1] as GradientDrawable

        val dp2 = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2f, context.resources.displayMetrics)

        // VIEW mode uses the faint fill with no border; EDIT and any other mode use the
        // highlight-dependent fill with a solid border in the role color.
        val (backgroundColor, strokeColor) = when (mode) {
            EditorMode.VIEW -> Pair(viewBackgColorC, Color.TRANSPARENT)
            else -> Pair(backgroundColorC, color)
        }

        backDrawable.mutate()
        backDrawable.setColor(backgroundColor)
        backDrawable.setStroke(2, strokeColor)

        frontDrawable.mutate()
        frontDrawable.setColor(strokeColorC)
        // Dashed border: a 2 px stroke with dashes and gaps of 2 dp each.
        frontDrawable.setStroke(2, color, dp2, dp2)

        view.background = background
    }

    /**
     * Stores its arguments for the focus listener and then recolors, so it must run whenever role,
     * highlight or mode change.
     */
    protected fun updateColors(
            role: Int,
            highlighted: Boolean,
            mode: EditorMode,
            icon: ImageView? = null,
            label: TextView? = null) {
        this.highlighted = highlighted
        this.mode = mode
        this.label = label
        this.icon = icon
        itemColor = ContextUtils.getColor(context, RoleBadgeColor.colorResId(role))
        applyBackground(this, itemColor, highlighted, mode)

        val highlightColor = ContextUtils.getColor(context, R.color.white)
        // Icon and label stay in the role color when the view is activated (focused) or read-only;
        // only a highlighted, unfocused field turns white, as the focus listener does in EDIT
        // mode.
        if (isActivated || mode == EditorMode.VIEW) {
            this.icon?.setImageColorFilter(itemColor)
            this.label?.setTextColor(itemColor)
        } else if (highlighted) {
            this.icon?.setImageColorFilter(highlightColor)
            this.label?.setTextColor(highlightColor)
        } else {
            this.icon?.setImageColorFilter(itemColor)
            this.label?.setTextColor(itemColor)
        }

        // Only EDIT mode can take focus, so focus-driven activation and retinting stay off in
        // other modes.
        isFocusable = mode == EditorMode.EDIT
    }

    init {
        // The setter appends this listener, so it runs after the activation listener that
        // PositionedItemView registered first.
        onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            val editable = mode == EditorMode.EDIT
            val backgroundColor = if (highlighted && !hasFocus && editable) whiteColor else itemColor
            icon?.setImageColorFilter(backgroundColor)
            label?.setTextColor(backgroundColor)
        }
    }
}
