/*
 * Two-option text toggle whose state is the index, inside container, of the clicked text view.
 * Setting currentState moves the selected flag from the old child to the new one; clicks go
 * through that setter and then notify the listener, while programmatic changes never notify.
 * Labels and an optional hint with its start margin come from attributes or setters.
 */
package com.meltadex.screen_subscription_plans.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.binding.LazyViewBindingProperty
import app.binding.ViewBindingProperty
import app.binding.BindingFactories
import com.meltadex.screen_subscription_plans.databinding.ViewTextSwitchBinding
import di.module.SubscriptionLayout
import di.module.SubscriptionStyleable

class TextSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    fun interface OnStateChangeListener {
        fun onStateChanged(state: Int)
    }

    private val viewBindingDelegate: ViewBindingProperty<TextSwitch, ViewTextSwitchBinding> =
        LazyViewBindingProperty(BindingFactories.defaultCallback()) { ViewTextSwitchBinding.bind(this) }

    private val viewBinding by viewBindingDelegate

    private var stateChangeListener: OnStateChangeListener? = null

    /**
     * Property initializers set the backing field without calling the setter, so these setters
     * first touch viewBinding in init, after inflate.
     */
    var state1Text: String = ""
        set(value) {
            field = value
            viewBinding.titleText.text = value
        }
    var state2Text: String = ""
        set(value) {
            field = value
            viewBinding.subtitleText.text = value
        }

    /**
     * updateSelection runs before field is assigned, so it gets the old index; every value must be
     * a valid child index of container, since getChildAt gives null for others.
     */
    var currentState: Int = 0
        set(value) {
            updateSelection(field, value)
            field = value
        }

    init {
        inflate(context, SubscriptionLayout.viewTextSwitch, this)
        val typedArray = context.obtainStyledAttributes(attrs, SubscriptionStyleable.textSwitch, 0, 0)
        state1Text = typedArray.getString(SubscriptionStyleable.textSwitchState1Text) ?: ""
        state2Text = typedArray.getString(SubscriptionStyleable.textSwitchState2Text) ?: ""
        currentState = typedArray.getInt(SubscriptionStyleable.textSwitchCurrentState, 0)
        setHintText(typedArray.getString(SubscriptionStyleable.textSwitchHintText) ?: "")
        setHintStartMargin(typedArray.getDimension(SubscriptionStyleable.textSwitchHintStartMargin, 0f))
        typedArray.recycle()
        viewBinding.titleText.setOnClickListener { onItemClick(it) }
        viewBinding.subtitleText.setOnClickListener { onItemClick(it) }
    }

    /**
     * Both click targets must be direct children of container, as indexOfChild returns -1
     * otherwise; clicking the selected option does nothing.
     */
    private fun onItemClick(view: View) {
        val newState = viewBinding.container.indexOfChild(view)
        if (newState != currentState) {
            currentState = newState
            stateChangeListener?.onStateChanged(newState)
        }
    }

    private fun updateSelection(previousState: Int, newState: Int) {
        viewBinding.container.getChildAt(previousState).isSelected = false
        viewBinding.container.getChildAt(newState).isSelected = true
    }

    fun setOnStateChangeListener(listener: OnStateChangeListener) {
        stateChangeListener = listener
    }

    /**
     * Reassigning layoutParams, not only mutating them, makes the hint lay out again with the new
     * margin.
     */
    fun setHintStartMargin(margin: Float) {
        (viewBinding.header.hintLayout.layoutParams as MarginLayoutParams)
            .apply {
                marginStart = margin.toInt()
            }.also {
                viewBinding.header.hintLayout.layoutParams = it
            }
    }

    fun setHintText(hint: String) {
        viewBinding.header.hintLayout.isVisible = hint.isNotEmpty()
        viewBinding.header.hintText.text = hint
    }

    companion object
}
