/*
 * Shows up to two bottom buttons, a primary and a secondary, above a divider in an inflated
 * layout. The add and set methods keep at most one action of each kind in a list and then call
 * refreshActions. refreshActions hides both buttons, then binds each stored action's title, click
 * callback, enabled state, weight and tint to its button. Panel background and divider are changed
 * directly through the binding.
 */
package com.meltadex.app_dialogs.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.util2.hide
import app.util2.show
import app.util2.setEnabledWithAlpha
import com.example.app_dialogs.R
import com.example.app_dialogs.databinding.SnBottomSimpleActionsViewBinding
import designsystem.DesignColors
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback

class SnBottomSimpleActionsView : LinearLayout {

    // The binding is created on first access, after the layout has been inflated, in the layout
    // editor too.
    private val binding: SnBottomSimpleActionsViewBinding by
        LazyViewBindingProperty<ViewGroup, SnBottomSimpleActionsViewBinding>(emptyVbCallback()) { viewGroup: ViewGroup ->
            SnBottomSimpleActionsViewBinding.bind(viewGroup)
        }

    /**
     * Holds the last value passed to setDividerVisible; setDividerVisibility changes the divider
     * without updating it.
     */
    private var dividerVisible: Boolean = true
    /**
     * Kept in insertion order with at most one action of each kind, because both add methods
     * remove the old action of that kind first.
     */
    private val actions: MutableList<BottomAction> = mutableListOf()

    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(attrs)
    }

    /**
     * Rebuilds both buttons from the list; every method that edits the list or a stored action
     * calls it afterwards.
     */
    private fun refreshActions() {
        // Both buttons are hidden first so a slot with no matching action stays hidden; bindButton
        // shows the button of each action.
        binding.btnPrimary.hide()
        binding.btnSecondary.hide()
        actions.forEach { action ->
            when (action) {
                is BottomAction.PrimaryAction -> {
                    binding.btnPrimary.bindButton(action)
                    binding.btnPrimary.backgroundTintList = ContextCompat.getColorStateList(
                        context, action.tintColor
                    )
                }

                is BottomAction.SecondaryAction -> {
                    binding.btnSecondary.bindButton(action)
                    binding.btnSecondary.backgroundTintList = ContextCompat.getColorStateList(
                        context, action.tintColor
                    )
                    // Only a tint other than DesignColors.secondaryActionTint, such as the class
                    // default secondaryActionDefaultTint, switches the text to
                    // secondaryActionTextColor.
                    if (action.tintColor != DesignColors.secondaryActionTint) {
                        binding.btnSecondary.setTextColor(ContextCompat.getColor( context, DesignColors.secondaryActionTextColor ))
                    }
                }
            }
        }
    }

    /**
     * Inflating with this view as root gives the binding its children, so every constructor runs
     * this before any binding access.
     */
    private fun initView(attrs: AttributeSet?) {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.sn_bottom_simple_actions_view, this)
    }

    private fun Button?.bindButton(action: BottomAction) {
        this?.apply {
            // A single action takes the whole width.
            layoutParams = (layoutParams as? LinearLayout.LayoutParams)?.apply {
                // For example, a lone primary action gives list size 1 and weight 2; adding a
                // secondary action makes both weights 1.
                weight = if (actions.size == 1) 2f else 1f
            }
            // Non-blank literal text takes precedence over the string resource id.
            if (action.text.isNotBlank()) {
                text = action.text
            } else {
                setText(action.textResId)
            }
            setOnClickListener { action.callback() }
            show()
            setEnabledWithAlpha(action.enabled)
        }
    }

    fun addPrimaryAction(
        @StringRes titleResId: Int,
        onClickAction: () -> Unit,
        visible: Boolean = true,
        @ColorRes tintColor: Int = DesignColors.primaryActionTint,
        text: String = ""
    ) {
        actions.removeAll { it is BottomAction.PrimaryAction }
        // The visible argument becomes the action's enabled state.
        actions.add(BottomAction.PrimaryAction(titleResId, text, onClickAction, visible, tintColor))
        refreshActions()
    }

    fun addSecondaryAction(
        @StringRes titleResId: Int,
        onClickAction: () -> Unit,
        visible: Boolean = true,
        @ColorRes tintColor: Int = DesignColors.secondaryActionTint,
        text: String = ""
    ) {
        actions.removeAll { it is BottomAction.SecondaryAction }
        actions.add(BottomAction.SecondaryAction(titleResId, text, onClickAction, visible, tintColor))
        refreshActions()
    }

    /**
     * Lays the buttons out in [orientation] (LinearLayout.VERTICAL: stacked, full width) with one
     * negative (secondary) action.
     */
    fun setActions(orientation: Int, negativeButtonClickListener: () -> Unit) {
        (binding.layoutPanel as LinearLayout).orientation = orientation
        // Widths are edited in place; the refresh inside the following addSecondaryAction
        // reassigns each shown button's layoutParams, which applies them.
        if (orientation == VERTICAL) {
            listOf(binding.btnPrimary, binding.btnSecondary).forEach { it.layoutParams.width = LayoutParams.MATCH_PARENT }
        }
        // Replaces any existing secondary action with the negative title and the given listener.
        addSecondaryAction(R.string.bottom_actions_negative, negativeButtonClickListener)
    }

    fun setBackground(@ColorInt color: Int) {
        binding.layoutPanel.setBackgroundColor(color)
    }

    fun setDividerColor(@ColorInt color: Int) {
        binding.divider.setBackgroundColor(color)
    }

    fun setDividerVisibility(isVisible: Boolean) {
        binding.divider.isVisible = isVisible
    }

    fun setDividerVisible(dividerVisible: Boolean) {
       this.dividerVisible = dividerVisible
        binding.divider.isVisible = dividerVisible
    }

    fun setEnabledPrimaryAction(enabled: Boolean) {
        // Without a primary action this changes nothing, but the buttons are still re-bound.
        actions.firstOrNull { it is BottomAction.PrimaryAction }?.enabled = enabled
        refreshActions()
    }

    fun setEnabledSecondaryAction(enabled: Boolean) {
        actions.firstOrNull { it is BottomAction.SecondaryAction }?.enabled = enabled
        refreshActions()
    }

    fun setPrimaryAction(primaryAction: BottomAction.PrimaryAction) = with(primaryAction) {
        // A new action is built from the resource id, callback and enabled state, so its text and
        // tint fall back to the defaults.
        addPrimaryAction(textResId, callback, enabled)
    }

    fun setSecondaryAction(secondaryAction: BottomAction.SecondaryAction) = with(secondaryAction) {
        // Text is not carried over here, while the tint is.
        addSecondaryAction(textResId, callback, enabled, tintColor)
    }

    fun setTitlePrimaryAction(@StringRes titleResId: Int) {
        actions.firstOrNull { it is BottomAction.PrimaryAction }?.textResId = titleResId
        refreshActions()
    }

    fun setTitlePrimaryActionAsText(titleResId: String) {
        // The given string is stored as literal text, which bindButton prefers over the resource
        // id while it is not blank.
        actions.firstOrNull { it is BottomAction.PrimaryAction }?.text = titleResId
        refreshActions()
    }
}
