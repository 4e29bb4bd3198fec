package com.meltadex.app_core.mvvm

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import app.resources.ViewIds

/**
 * Base of the earlier build's screens: they pass no layout to the constructor and name it through
 * [getLayoutResId] instead; everything else comes from [BaseActivity].
 */
abstract class LegacyBaseActivity : BaseActivity(0) {

    @LayoutRes
    protected open fun getLayoutResId(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An id of 0 or below means the screen has no views of its own.
        val layout = getLayoutResId()
        if (layout > 0) {
            setContentView(layout)
            // BaseActivity looked for the toolbar before the content existed, so it is set here.
            findViewById<Toolbar>(ViewIds.toolbar)?.also { setToolbar(it) }
        }
    }
}
