/*
 * A LinearLayout settings row that inflates a switch and a description text when it is
 * constructed. bindSwitch then fills in the switch title, the initial checked state, an optional
 * hint and the toggle callback. Each constructor inflates the layout first, so binding always
 * works on views that already exist.
 */
package com.dratavo.signnownew.view.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.meltadex.android.R
import com.meltadex.views.custom.SnSwitch
import dg.ViewIds
import km.ViewExtensions

class SnSwitchSettingView : LinearLayout {
    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.sn_switch_setting, this, true)
    }

    /**
     * Calling this again on a reused row replaces the earlier onChecked callback, so only the
     * latest callback hears later changes to the switch.
     */
    fun bindSwitch(
        title: String,
        isCheck: Boolean,
        hint: String? = null,
        onChecked: (Boolean) -> Unit
    ) {
        findViewById<SnSwitch>(ViewIds.settingSwitch)
            .apply {
                text = title
                // The earlier listener is dropped and the checked state is set before the new
                // listener is attached, so binding the initial value never fires onChecked.
                setOnCheckedChangeListener(null)
                isChecked = isCheck
            }
            .setOnCheckedChangeListener { _, isChecked ->
                onChecked(isChecked)
            }

        // A null hint clears the text and hides the description row; any non-null hint is shown.
        findViewById<TextView>(ViewIds.settingDescription)
            .apply {
                text = hint
                ViewExtensions.setVisible(this, hint != null)
            }
    }
}
