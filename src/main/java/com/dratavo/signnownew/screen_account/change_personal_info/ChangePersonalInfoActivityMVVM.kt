/*
 * Edits the user's first and last name and shows previews of the saved signature, initials and
 * stamp. The view model's user fills the fields. Its signResults pairs an image path with a sign
 * type and loads that image into the matching preview. Its updateResult finishes the screen with
 * RESULT_OK. Sign types reload on every resume, so coming back from a signature editor refreshes
 * the previews. Tapping a preview opens either the multisignature screen or the single signature
 * editor, depending on a feature flag checked at tap time.
 */
package com.dratavo.signnownew.screen_account.change_personal_info

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import bg.FeatureGate
import ag.FeatureFlags
import com.cielyang.android.clearableedittext.ClearableEditText
import com.dratavo.signnownew.mvvm.routing.MultisignatureRoute
import com.dratavo.signnownew.screen_multisignature.data.MultisignatureMode
import com.dratavo.signnownew.view.CardAddImagePreview
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseViewModelActivity
import com.meltadex.network.responses.document.Sign
import com.meltadex.network.responses.user.User
import dg.ViewIds
import dl.SignatureMode
import el.SignatureEditorRoute
import j9.ChangePersonalInfoIntentFactory
import km.ActivityUtils
import km.LiveDataObserver
import km.onTextChanged
import km.setVisible
import km.show
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangePersonalInfoActivityMVVM : BaseViewModelActivity<ChangePersonalInfoActivityViewModel>() {

    override val viewModel: ChangePersonalInfoActivityViewModel by viewModel()
    override val layoutResId = R.layout.activity_change_personal_info

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupViews()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not only the first, so previews pick up signatures added in an
        // editor opened from here.
        viewModel.loadSignTypes()
    }

    private fun observeViewModel() {
        with(viewModel) {
            LiveDataObserver.observe(this@ChangePersonalInfoActivityMVVM, user) { loadedUser: User ->
                bindUser(loadedUser)
            }
            // Each emission is destructured into the image path and the sign type it belongs to.
            LiveDataObserver.observe(this@ChangePersonalInfoActivityMVVM, signResults) { (path, sign) ->
                applySignatureImage(path, sign)
            }
            LiveDataObserver.observe(this@ChangePersonalInfoActivityMVVM, updateResult) {
                finishWithSuccess()
            }
        }
    }

    // region setup views
    private fun onSignatureClick(view: View) {
        openSignatureEditor(Sign.Signature)
    }

    private fun openSignatureEditor(sign: Sign) {
        // The flag is read on each tap, so both routes get the same request code and a View mode
        // built from the tapped sign.
        if (FeatureGate.isEnabled(FeatureFlags.multisignature())) {
            routeTo(MultisignatureRoute(REQUEST_CODE_ADD_SIGNATURE, MultisignatureMode.View(sign)))
        } else {
            routeTo(SignatureEditorRoute(REQUEST_CODE_ADD_SIGNATURE, SignatureMode.View(sign)))
        }
    }

    private fun onInitialsClick(view: View) {
        openSignatureEditor(Sign.Initials)
    }

    private fun onStampClick(view: View) {
        openSignatureEditor(Sign.Stamp)
    }

    private fun setupViews() {
        // The whole signatures block is hidden when the hideSignatureBlock flag is enabled; the
        // click listeners below are still attached.
        findViewById<LinearLayout>(ViewIds.signaturesContainer)?.setVisible(
            !FeatureGate.isEnabled(FeatureFlags.hideSignatureBlock())
        )

        findViewById<CardAddImagePreview>(ViewIds.signaturePreview)?.setOnClickListener(::onSignatureClick)
        findViewById<CardAddImagePreview>(ViewIds.initialsPreview)?.setOnClickListener(::onInitialsClick)
        findViewById<CardAddImagePreview>(ViewIds.stampPreview)?.setOnClickListener(::onStampClick)

        findViewById<Button>(ViewIds.saveButton)?.setOnClickListener(::onSaveClick)

        // One lambda is shared by both name fields, so editing either one reveals the save button.
        val onTextChange: (String) -> Unit = {
            findViewById<Button>(ViewIds.saveButton).show()
        }

        findViewById<ClearableEditText>(ViewIds.firstNameInput).onTextChanged(onTextChange)
        findViewById<ClearableEditText>(ViewIds.lastNameInput).onTextChanged(onTextChange)
    }

    /**
     * Sends the raw field text with no local checks; whether empty names are accepted is left to
     * the view model.
     */
    private fun onSaveClick(view: View) {
        viewModel.saveUserInfo(
            findViewById<ClearableEditText>(ViewIds.firstNameInput).text.toString(),
            findViewById<ClearableEditText>(ViewIds.lastNameInput).text.toString()
        )
    }

    private fun finishWithSuccess() {
        // Reports RESULT_OK to the caller that launched this screen with request code 1142.
        ActivityUtils.finishWithResult(this, Activity.RESULT_OK)
    }

    private fun applySignatureImage(path: String, sign: Sign) {
        // BitmapFactory.decodeFile returns null when the path cannot be decoded, and that value is
        // assigned to the preview as is.
        val image = BitmapFactory.decodeFile(path)

        when (sign) {
            Sign.Initials -> findViewById<CardAddImagePreview>(ViewIds.initialsPreview)?.image = image
            Sign.Signature -> findViewById<CardAddImagePreview>(ViewIds.signaturePreview)?.image = image
            Sign.Stamp -> findViewById<CardAddImagePreview>(ViewIds.stampPreview)?.image = image
            else -> Unit
        }
    }

    private fun bindUser(user: User) {
        findViewById<TextView>(ViewIds.emailText).text = user.primaryEmail
        findViewById<ClearableEditText>(ViewIds.firstNameInput).setText(user.firstName)
        findViewById<ClearableEditText>(ViewIds.lastNameInput).setText(user.lastName)
    }

    // endregion

    companion object Launcher {

        private const val REQUEST_CODE = 1142
        /**
         * Passed to both editor routes, and kept separate from 1142, which identifies this screen
         * to its own caller.
         */
        private const val REQUEST_CODE_ADD_SIGNATURE = 901

        fun startForResult(fragment: Fragment) {
            fragment.startActivityForResult(
                fragment.context?.let(ChangePersonalInfoIntentFactory::create),
                REQUEST_CODE
            )
        }
    }

}
