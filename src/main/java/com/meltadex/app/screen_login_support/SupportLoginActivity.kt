/*
 * Shows a support-login screen with one text field and a login button. onCreate binds the view
 * model, applies window insets to the root view and bottom insets as margin to the button, then
 * wires the button click. A click reads the field's text and hands it to the view model's
 * loginWithSupportToken. Launcher.start opens the screen with a plain intent and expects no result
 * back.
 */
package com.meltadex.app.screen_login_support

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.app_core.mvvm.bindViewModel
import app.ui.binding.LoginFormBinding as ActivitySupportLoginBinding
import app.util2.getTextString
import app.ui.InsetsMode
import app.ui.applyInsets
import app.ui.applyBottomInsets
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.support3.SupportAccessViewModel

class SupportLoginActivity: BaseActivity(R.layout.activity_support_login), ViewModelOwner<SupportAccessViewModel> {
    override val viewModel by viewModel<SupportAccessViewModel>()
    private val viewBinding by viewBinding(ActivitySupportLoginBinding::bind)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bindViewModel(this, this)

        // setup layout
        viewBinding.root.applyInsets()
        viewBinding.loginButton
                .setOnClickListener(this::onLoginClick)
        viewBinding.loginButton.applyBottomInsets(InsetsMode.MarginMode)
    }


    /**
     * requireNotNull throws IllegalArgumentException if the layout has no edit text or
     * getTextString returns null, so the click fails instead of logging in. An empty string passes
     * this check and reaches loginWithSupportToken unchanged.
     */
    private fun onLoginClick(ignored: View) {
        viewBinding.inputLayout.editText
                ?.getTextString()
                .let { requireNotNull(it) { "Input was null. Reach developer for explanations" } }
                .let { viewModel.loginWithSupportToken(it) }
    }


    companion object Launcher {
        fun start(context: Context) {
            val i = Intent(context, SupportLoginActivity::class.java)
            context.startActivity(i)
        }
    }
}
