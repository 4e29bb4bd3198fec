/*
 * A settings block in which a toggle turns a conditional rule on or off, with text views for the
 * dependency field name, the rule and an optional value. Each text property stores its value and
 * writes it straight into its view. setConditionEnabled checks the toggle and shows or hides the
 * name and rule views; turning the condition off also resets the name, rule and value to their
 * defaults. setConditionWithValue shows or hides the value view independently and adjusts the
 * rule's margins. The toggle and the three text views report to listeners supplied by the host.
 */
package com.meltadex.app.editor.ui

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import app.ui.binding.ConditionalFieldBinding
import app.util2.getDimensionPixelSize
import app.util2.setMargins
import com.meltadex.android.R

class SnConditionalSetting @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * The binding is resolved on first access, which must come after the layout is inflated in
     * init.
     */
    // Binds lazily, after the layout is inflated, in the layout editor and at runtime
    private val viewBinding: ConditionalFieldBinding by
        LazyViewBindingProperty<ViewGroup, ConditionalFieldBinding>(emptyVbCallback()) { group: ViewGroup -> ConditionalFieldBinding.bind(group) }

    /**
     * The getter returns the stored field, not the view's current text; setting null clears the
     * view.
     */
    var dependencyFieldName: String? = null
        set(value) {
            field = value
            viewBinding.fieldName.text = dependencyFieldName
        }
        get

    var dependencyValue: String? = null
        set(value) {
            field = value
            viewBinding.fieldValue.text = dependencyValue
        }
        get

    var ruleText: String? = null
        set(value) {
            field = value
            viewBinding.fieldRule.text = ruleText
        }
        get

    /**
     * These hold the last values passed to the public setters; visibility changes only when those
     * setters run.
     */
    private var conditionEnabled: Boolean = false
    private var withValue: Boolean = false

    init {
        View.inflate(context, R.layout.view_field_conditional_settings, this)
        applyDefaultPadding()

        // Disabling CHANGE_DISAPPEARING stops the remaining views from animating into place when a
        // view becomes GONE.
        layoutTransition = LayoutTransition().apply {
            disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
        }
    }

    private fun applyDefaultPadding() {
        val indent16 = context.getDimensionPixelSize(R.dimen.view_indent_16dp)
        this.setPadding(indent16, indent16, indent16, indent16)
    }

    /**
     * Reads the toggle itself, so it reflects user taps as well as setConditionEnabled.
     */
    val isConditionChecked get() = viewBinding.toggle.isChecked

    private fun updateFieldVisibility(enabled: Boolean) {
        viewBinding.fieldName.visibility = if (enabled) View.VISIBLE else View.GONE
        viewBinding.fieldRule.visibility = if (enabled) View.VISIBLE else View.GONE

        // Turning the condition off resets the name and value to null and the rule to the "is
        // filled in" string, so turning it back on starts from those defaults.
        if (!enabled) {
            dependencyFieldName = null
            setRuleText(R.string.rule_for_conditional_is_filled_in)
            dependencyValue = null
        }
    }

    private fun updateRuleMargins(withValue: Boolean) {
        val margin8 = context.getDimensionPixelSize(R.dimen.view_indent_8dp)
        val margin4 = context.getDimensionPixelSize(R.dimen.view_indent_4dp)

        // Top margin is 8dp in both cases; an end margin of 4dp is added only while the value view
        // is shown.
        if (withValue) {
            viewBinding.fieldRule.setMargins(0, margin8, margin4, 0)
        } else {
            viewBinding.fieldRule.setMargins(0, margin8, 0, 0)
        }
    }

    fun setConditionEnabled(enabled: Boolean) {
        conditionEnabled = enabled
        // If this changes the checked state, any listener set through setOnCheckedChangeListener
        // fires as it would for a tap.
        viewBinding.toggle.isChecked = conditionEnabled
        updateFieldVisibility(conditionEnabled)
    }

    fun setConditionWithValue(conditionWithValue: Boolean) {
        withValue = conditionWithValue
        // Only the value view is affected here; the name and rule views follow conditionEnabled.
        viewBinding.fieldValue.visibility = if (withValue) View.VISIBLE else View.GONE
        updateRuleMargins(withValue)
    }

    fun setDependencyFieldName(resId: Int) {
        dependencyFieldName = context.getString(resId)
    }

    fun setDependencyValue(resId: Int) {
        dependencyValue = context.getString(resId)
    }

    fun setRuleText(resId: Int) {
        ruleText = context.getString(resId)
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        viewBinding.toggle.setOnCheckedChangeListener { btn, isChecked ->
            listener.onCheckedChanged(btn, isChecked)
        }
    }

    /**
     * This takes a different parameter type, so it overloads View.setOnClickListener and leaves
     * clicks on the block itself alone.
     */
    fun setOnClickListener(listener: ConditionalClickListener) {
        viewBinding.apply {
            fieldName.setOnClickListener {
                listener.onFieldClick()
            }

            fieldRule.setOnClickListener {
                listener.onRuleClick()
            }

            fieldValue.setOnClickListener {
                listener.onValueClick()
            }
        }

    }

    interface ConditionalClickListener {
        fun onFieldClick()
        fun onRuleClick()
        fun onValueClick()
    }
}
