/*
 * Registration screen built on RegisterActivity with the shared form layout. It changes only the
 * subtitle, after the base class's onCreate has run.
 */
package com.meltadex.auth.sign_up

import android.os.Bundle
import androidx.activity.ComponentActivity
import app.ui.binding2.FormLayoutBinding
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import by.kirich1409.viewbindingdelegate.internal.findRootView
import by.kirich1409.viewbindingdelegate.viewBinding
import app.register.RegisterActivity
import resources.AuthLayouts
import resources.AuthTexts

class SignUpActivity : RegisterActivity(AuthLayouts.form_layout) {
    /**
     * Binds lazily to the activity's root view, the same way the sign-in screen does.
     */
    private val binding by viewBinding(emptyVbCallback()) { activity: ComponentActivity ->
        FormLayoutBinding.bind(findRootView(activity))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set after super.onCreate so the bound view exists.
        binding.subtitleText.setText(AuthTexts.SIGN_UP_SUBTITLE)
    }
}
