/*
 * Builds a vertical settings row holding a labelled switch with an optional description below it.
 * The constructors inflate the layout and make the whole row tappable. bind then fills the texts
 * and wires the caller's callback, and setup only forwards to bind. A tap on the row flips the
 * switch, which reaches the callback through the listener that bind installed.
 */
package com.meltadex.app.view.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.meltadex.android.R
import app.ui.binding.SettingSwitchBinding as SnSwitchSettingBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback

class SnSwitchSettingView : LinearLayout {
    // Binds lazily, after the layout is inflated, in the layout editor and at runtime.
    private val bindingDelegate: ViewBindingProperty<ViewGroup, SnSwitchSettingBinding> =
        LazyViewBindingProperty(emptyVbCallback()) { SnSwitchSettingBinding.bind(it) }

    private val binding: SnSwitchSettingBinding by bindingDelegate

    constructor(context: Context?) : super(context) {
        initView(null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.sn_switch_setting, this)
        orientation = VERTICAL
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        // Setting isChecked here fires the switch's checked-change listener, so a row tap reports
        // the new state to bind's callback; a disabled switch ignores the tap.
        setOnClickListener {
            if (binding.settingSwitch.isEnabled) {
                binding.settingSwitch.isChecked = !(binding.settingSwitch.isChecked)
            }
        }
    }

    fun bind(
        switchText: String,
        isChecked: Boolean,
        settingDescription: String? = null,
        checkedChange: (isChecked: Boolean) -> Unit,
    ) {
        with(binding) {
            settingSwitch.text = switchText
            // Clearing the listener first keeps the initial state from reaching a callback.
            // Without it, binding true onto a switch that shows false would call the listener with
            // true.
            settingSwitch.setOnCheckedChangeListener(null)
            settingSwitch.isChecked = isChecked
            settingSwitch.setOnCheckedChangeListener { _, isChecked ->
                checkedChange.invoke(isChecked)
            }

            // A null description clears the text and hides the view.
            this.settingDescription.text = settingDescription
            this.settingDescription.isVisible = settingDescription != null
        }
    }

    /**
     * Passes its arguments in order, so the second one sets the checked state.
     */
    fun setup(
        title: String,
        isEnabled: Boolean,
        subtitle: String? = null,
        onCheckedChangeListener: (isChecked: Boolean) -> Unit,
    ) = bind(title, isEnabled, subtitle, onCheckedChangeListener)
}
