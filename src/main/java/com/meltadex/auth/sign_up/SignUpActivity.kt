package com.meltadex.auth.sign_up

import android.os.Bundle
import androidx.activity.ComponentActivity
import app.ui.binding2.FormLayoutBinding
import m6.b_2
import n6.a_2
import app.register.RegisterActivity
import resources.AuthLayouts
import resources.AuthTexts

class SignUpActivity : RegisterActivity(AuthLayouts.form_layout) {
    private val binding by b_2.a(this, a_2.a()) { activity: ComponentActivity ->
        FormLayoutBinding.bind(a_2.b(activity))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the subtitle differs from sign-in; the layout is shared with SignInActivity.
        binding.subtitleText.setText(AuthTexts.SIGN_UP_SUBTITLE)
    }
}
