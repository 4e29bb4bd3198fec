/*
 * Renders one instrument bar item as an icon above a label. bind maps the item's state to a
 * private Selection and uses it to set the icon image and tint, the icon's background shape and
 * tint, and the label's activation and text. Click and long-click listeners set on this view are
 * also passed to the children it has at that moment, so a tap on the icon or the label reaches the
 * same handler. The tint lists for the Active and Inactive looks are built from theme attributes
 * the first time they are needed.
 */
package com.meltadex.app.editor.view.instrument_bar

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import colors.ColorValue
import com.meltadex.android.R
import com.meltadex.android.databinding.ViewInstrumentItemBinding
import com.meltadex.app.editor.view.instrument_bar.InstrumentBarItem.ItemState
import app.util2.setFormattedText
import metadata.FieldType

/**
 * Two-layer view-group view intended to interpret a value of [InstrumentBarItem].
 */
class InstrumentItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Binding is resolved lazily on first access, in layout previews too, so it must not be read
     * before inflate in init runs.
     */
    private val bindingDelegate: ViewBindingProperty<InstrumentItemView, ViewInstrumentItemBinding> =
        LazyViewBindingProperty(emptyVbCallback()) {
            ViewInstrumentItemBinding.bind(it)
        }

    private val binding by bindingDelegate

    init {
        inflate(context, R.layout.view_instrument_item, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Makes the group itself take clicks, so the listener set through setOnClickListener fires
        // on taps outside the children too.
        isClickable = true
    }

    private fun applyIcon(from: InstrumentBarItem) {
        with(binding.icon) {
            // Each apply method recomputes the Selection from the item's state, so all three
            // always agree for one bind call.
            when (from.selection()) {
                is Selection.Dragging -> {
                    // A dragged item shows no icon, only the drag background set in
                    // applyBackground.
                    setImageDrawable(null)
                }
                is Selection.Selected -> {
                    setImageResource(from.iconRes)
                    // In the resting look the icon takes colorPrimary and its background takes
                    // colorSecondary.
                    imageTintList = ColorValue.Factory.toColorStateList(from.defaultColor(), context)
                }
                is Selection.Active -> {
                    setImageResource(from.iconRes)
                    imageTintList = primaryColorSelected
                }
                is Selection.Inactive -> {
                    setImageResource(from.iconRes)
                    imageTintList = primaryColorOtherSelected
                }
            }
        }
    }

    private fun applyBackground(from: InstrumentBarItem) {
        var backgroundRes = R.drawable.editor_shape_instrument_item_background
        var colorStateList: ColorStateList? = null

        // When the field's metadataType is a FieldType, the resting look switches from the filled
        // shape to the stroke shape. The tint still comes from selectedColor.
        val isSignatureOrInitials = from.field().metadataType is FieldType
        if (from.selection() == Selection.Selected && isSignatureOrInitials)
            backgroundRes = R.drawable.editor_shape_instrument_item_stroke

        // This runs after the stroke choice. For Dragging it replaces any background chosen above
        // and leaves the tint null.
        when (from.selection()) {
            is Selection.Dragging -> {
                backgroundRes = R.drawable.shape_instrument_dragging
            }
            Selection.Selected ->
                colorStateList = ColorValue.Factory.toColorStateList(from.selectedColor(), context)
            Selection.Active ->
                colorStateList = ColorValue.Factory.toColorStateList(from.defaultColor(), context)
            Selection.Inactive -> {
                colorStateList = secondaryColorOtherSelected
            }
        }
        with(binding.icon) {
            setBackgroundResource(backgroundRes)
            // A null tint is assigned as well, so a tint from an earlier bind does not remain on
            // the drag background.
            backgroundTintList = colorStateList
        }
    }

    private fun applyLabel(from: InstrumentBarItem) {
        with(binding.name) {
            // Only Inactive turns activation off. A dragged item keeps an activated label.
            isActivated = from.selection() != Selection.Inactive
            setFormattedText(from.label())
        }
    }

    /**
     * Being infix, it can be called as view bind item. Each of the three calls touches a different
     * property, so their order does not change the result.
     */
    internal infix fun bind(from: InstrumentBarItem) {
        applyIcon(from)
        applyBackground(from)
        applyLabel(from)
    }

    /**
     * Forces wrap_content in both directions on every attach, whatever size the parent set.
     * Assigning layoutParams back makes the new size take effect.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        (layoutParams as ViewGroup.LayoutParams).run {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams = this
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)

        // Only children already present at the time of this call get the listener. Children added
        // later do not.
        children.forEach { child ->
            child.setOnClickListener(listener)
        }
    }

    override fun setOnLongClickListener(listener: OnLongClickListener?) {
        super.setOnLongClickListener(listener)

        children.forEach { child ->
            child.setOnLongClickListener(listener)
        }
    }

    /**
     * These lazy values are resolved from the view's context theme on the first bind that needs
     * them.
     */
    private val primaryColorSelected by lazy {
        ColorValue.Factory.toColorStateList(ColorValue.Factory.fromAttr(R.attr.colorSurfaceContainerLowest), context)
    }

    private val secondaryColorOtherSelected: ColorStateList by lazy {
        ColorValue.Factory.toColorStateList(ColorValue.Factory.fromAttr(com.appsflyer.R.attr.colorOutlineVariant), context)
    }

    private val primaryColorOtherSelected: ColorStateList by lazy {
        ColorValue.Factory.toColorStateList(ColorValue.Factory.fromAttr(com.appsflyer.R.attr.colorOnSurfaceVariant), context)
    }
}

/**
 * How an item is drawn: Selected is the resting look (primary icon on the secondary colour),
 * Active the picked instrument (light icon on the primary colour), Inactive an item while another
 * one is picked, Dragging an item being dragged onto the page.
 */
private sealed interface Selection {
    data object Dragging : Selection
    data object Selected : Selection
    data object Active : Selection
    data object Inactive : Selection
}

/**
 * The names shift between the two sets: DefaultState is drawn as Selected, SelectedState as
 * Active, and OtherSelectedState as Inactive.
 */
private fun InstrumentBarItem.selection(): Selection = when (state) {
    is ItemState.DragState -> Selection.Dragging
    ItemState.DefaultState -> Selection.Selected
    ItemState.SelectedState -> Selection.Active
    ItemState.OtherSelectedState -> Selection.Inactive
}

private fun InstrumentBarItem.defaultColor(): ColorValue = colorPrimary

private fun InstrumentBarItem.selectedColor(): ColorValue = colorSecondary

private fun InstrumentBarItem.field(): InstrumentBarItem.ItemType = type

private fun InstrumentBarItem.label() = title
