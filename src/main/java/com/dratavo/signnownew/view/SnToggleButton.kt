/*
 * Implements an on/off tool button as a FrameLayout holding one centered ImageView, with the on
 * state carried as the activated state of both the frame and the icon. A click flips
 * isToggleSwitchedOn, whose setter pushes the value into both views, so the state-list background
 * and the icon tint redraw from the activated and enabled states. setRoleColorIndex and setTool
 * rebuild those two state lists from color resources and assign them through itemBackground and
 * iconTint, whose setters apply them at once. Disabling the button also forces it off.
 */
package com.dratavo.signnownew.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import appconfig.FeatureFlags
import appresources.StringResources
import colors.ColorHelper
import com.meltadex.android.R
import gating.FeatureGate
import roles.RoleColors

/**
 * Colors can be set in
 * itemBackground
 * iconTint
 *
 *
 * Icon source can be set by
 * iconRes
 */
class SnToggleButton : FrameLayout, View.OnClickListener {
    private var iconView: ImageView? = null
    /**
     * The setter maps the on flag to the activated state; the icon gets it too so its tint list
     * can react to state_activated.
     */
    var isToggleSwitchedOn = false
        set(toggleSwitchedOn) {
            field = toggleSwitchedOn
            isActivated = toggleSwitchedOn
            iconView?.isActivated = field
        }
    /**
     * Assigning a drawable replaces the view background immediately; applyBackgroundColor relies
     * on this to swap in its state list.
     */
    var itemBackground: Drawable =  StringResources.getDrawable(R.drawable.selector_item_field_tool)
        set(itemBackground) {
            field = itemBackground
            background = itemBackground
        }
    /**
     * While iconView is still null only the field is stored; createIconView reads the stored value
     * when it builds the icon.
     */
    var iconTint: ColorStateList? = ContextCompat.getColorStateList(context, R.color.selector_field_tool_tint)
        set(iconTint) {
            field = iconTint
            if (iconView != null) {
                iconView!!.imageTintList = iconTint
            }
        }
    /**
     * Follows the same pattern as iconTint: the image is applied now if the icon exists, otherwise
     * when the icon is created.
     */
    var iconRes: Int = R.drawable.ic_calculated_field
        set(value) {
            field = value
            iconView?.setImageResource(value)
        }

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs, defStyleAttr)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init(context, attrs, defStyleAttr)
    }

    private fun createIconView(context: Context): ImageView = ImageView(context).apply {
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }

        setImageResource(iconRes)
        imageTintList = iconTint

        // Keeping the reference lets the property setters and setEnabled update the icon later.
        iconView = this
    }

    /**
     * Shared by all constructors; attrs and defStyleAttr are not read here, so the look comes from
     * the property defaults and later setter calls.
     */
    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        isActivated = isToggleSwitchedOn
        background = itemBackground

        addView(createIconView(context))

        // The view listens to its own clicks to toggle; long clicks are enabled separately.
        setOnClickListener(this)
        isLongClickable = true
    }

    val toolIconColorRes: Int = R.color.trolley_grey_800

    val toolBackgroundColorRes: Int = R.color.just_green

    fun setRoleColorIndex(index: Int) {
        // The same color resource feeds both the background and the icon's default tint. It is
        // chosen from the role index and the currently resolved feature gate.
        val colorRes = RoleColors.colorResFor(index, FeatureGate.resolve(FeatureFlags.current()))
        applyBackgroundColor(colorRes)
        applyIconTint(colorRes)
    }

    /**
     * The first matching entry wins. When activated, the drawable is the plain color with the
     * panel item radius. Otherwise it is that color passed through ColorHelper.darken with 25, so
     * an off button shows the other shade.
     */
    private fun applyBackgroundColor(backgroundColor: Int) {
        val radius = StringResources.getDimension(R.dimen.instrument_panel_item_radius)
        val backgroundColorValue = StringResources.getColor(backgroundColor)
        val activeBackground = GradientDrawable().apply {
            setColor(backgroundColorValue)
            cornerRadius = radius.toFloat()
        }
        val disabledBackgroundColor = ColorHelper.darken(backgroundColorValue, 25)
        val disbledBackground = GradientDrawable().apply {
            setColor(disabledBackgroundColor)
            cornerRadius = radius.toFloat()
        }
        val activatedStateList = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_activated), activeBackground)
            addState(intArrayOf(), disbledBackground)
        }

        this.itemBackground = activatedStateList
    }

    /**
     * Entries are matched in order. A disabled button takes the stroke color even if it is
     * activated. An enabled, activated one takes white. Anything else takes the given color.
     */
    private fun applyIconTint(iconTintColor: Int) {
        val states = arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_activated),
                intArrayOf()
        )

        val tintColors = intArrayOf(
                StringResources.getColor(R.color.stroke),
                StringResources.getColor(R.color.white),
                StringResources.getColor(iconTintColor)
        )

        iconTint = ColorStateList(states, tintColors)
    }

    override fun onClick(v: View) {
        // Disabled buttons ignore clicks, so the on flag cannot change while disabled.
        if (!this.isEnabled) return

        isToggleSwitchedOn = !isToggleSwitchedOn
        isActivated = isToggleSwitchedOn
        iconView?.isActivated = isToggleSwitchedOn
    }

    /**
     * Disabling forces the toggle off; re-enabling leaves it off rather than restoring the earlier
     * state.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (iconView != null) {
            iconView?.isEnabled = enabled
        }
        if (!enabled) {
            isToggleSwitchedOn = enabled
            isActivated = isToggleSwitchedOn
        }

    }

    /**
     * Applies the fixed tool icon and background color resources through the same state lists that
     * setRoleColorIndex builds.
     */
    fun setTool(tool: Boolean) {
        this.applyIconTint(toolIconColorRes)
        applyBackgroundColor(toolBackgroundColorRes)
    }
}
