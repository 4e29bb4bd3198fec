/*
 * A LinearLayout row that inflates its own content from a layout resource when it is constructed,
 * and later gets a title and a click action through bindTitleAndClick.
 */
package com.dratavo.signnownew.view.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.meltadex.android.R
import dg.ViewIds

class SnSettingHolderView : LinearLayout {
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
        LayoutInflater.from(context).inflate(R.layout.sn_setting_holder, this, true)
    }

    /**
     * Each call sets a new click listener on the whole row and replaces the previous one, so after
     * rebinding only the latest onClick runs.
     */
    fun bindTitleAndClick(
        title: String,
        onClick: () -> Unit
    ) {
        findViewById<TextView>(ViewIds.settingTitle)
            .text = title

        setOnClickListener { onClick() }
    }
}
