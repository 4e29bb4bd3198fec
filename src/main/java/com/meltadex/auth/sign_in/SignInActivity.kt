/*
 * Sign-in screen on the shared form layout that shows a caption and a sign-in subtitle. Tapping
 * the caption calls showSsoDialog and passes its result through liveDataObserveOnce to a
 * SignInSubmitHandler.
 */
package com.meltadex.auth.sign_in

import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import app.ui.binding2.FormLayoutBinding
import dialogs.SsoDialogHost
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import by.kirich1409.viewbindingdelegate.internal.findRootView
import by.kirich1409.viewbindingdelegate.viewBinding
import observers.liveDataObserveOnce
import resources.AuthLayouts
import resources.AuthTexts
import app.signin.SignInActivity2

class SignInActivity : SignInActivity2(AuthLayouts.form_layout), SsoDialogHost {

  /**
   * Binds lazily to the activity's root view, so it is first read only after super.onCreate has
   * run.
   */
  private val binding by viewBinding(emptyVbCallback()) { activity: ComponentActivity ->
    FormLayoutBinding.bind(findRootView(activity))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding.captionText.visibility = View.VISIBLE
    // Each tap calls showSsoDialog again and registers a fresh handler.
    binding.captionText.setOnClickListener {
      liveDataObserveOnce(this, showSsoDialog(), SignInSubmitHandler(this))
    }
    binding.subtitleText.setText(AuthTexts.SIGN_IN_SUBTITLE)
  }
}
