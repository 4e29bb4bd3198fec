/*
 * Form for writing to support. The submit button stays disabled until the message field has text,
 * and each input switches between the empty and filled styles as it is edited. Submitting passes
 * the typed email and message to the view model, while the account email shown on screen comes
 * from the view model's user data. After a successful send, a chat screen is shown, and continuing
 * from it routes onward. Both start helpers open the screen for a result with request code 704.
 */
package com.meltadex.screen_contact_support.mvvm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.meltadex.app_core.mvvm.BaseActivity
import contactsupport.R
import design.R as DesignR
import di.getViewModel
import dialogs.DialogHost
import extensions.applyTextStyle
import extensions.observe
import extensions.onTextChanged
import extensions.setEnabledState
import extensions.textValue
import navigation.RouteDestination

internal class ContactSupportActivity : BaseActivity<ContactSupportViewModel>(), DialogHost {
    override val viewModel: ContactSupportViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(this, ContactSupportViewModel::class, null, null)
    }
    override val layoutResId: Int = R.layout.activity_contact_support

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupListeners()
        observeViewModel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    private fun setupListeners() {
        // Starts disabled because the message field starts empty.
        findViewById<Button>(R.id.btn_c_submit).setEnabledState(false)

        findViewById<EditText>(R.id.etMessage).onTextChanged { text ->
            updateFieldClearState(findViewById(R.id.etMessage), text)
            // Only the message decides the button state, so a blank email still allows submitting.
            // For example, typing "hi" enables it and deleting the text disables it again.
            findViewById<Button>(R.id.btn_c_submit).setEnabledState(text.isNotEmpty())
        }

        findViewById<EditText>(R.id.etEmail).onTextChanged { text ->
            updateFieldClearState(findViewById(R.id.etEmail), text)
        }

        findViewById<Button>(R.id.btn_c_submit).setOnClickListener {
            // The typed contact email is sent on its own, apart from the account email displayed
            // in tvEmail.
            val email = findViewById<EditText>(R.id.etEmail).textValue()
            val message = findViewById<EditText>(R.id.etMessage).textValue()
            viewModel.submitFeedback(email, message)
        }
    }

    private fun observeViewModel() {
        observe(viewModel.userLiveData) { user ->
            findViewById<TextView>(R.id.tvEmail).text = user.email
        }

        observe(viewModel.submitSuccess) {
            showChatScreen(supportFragmentManager, this) {
                routeTo(RouteDestination())
            }
        }
    }

    private fun updateFieldClearState(field: EditText, text: String) {
        // Empty text gets input_empty and any character switches to input_filled, so the style
        // follows each edit.
        field.applyTextStyle(if (text.isEmpty()) DesignR.style.input_empty else DesignR.style.input_filled)
    }

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, ContactSupportActivity::class.java)
            // Both helpers use request code 704, so callers handle the result the same way.
            activity.startActivityForResult(intent, 704)
        }

        fun startFromFragment(fragment: Fragment) {
            val intent = Intent(fragment.context, ContactSupportActivity::class.java)
            fragment.startActivityForResult(intent, 704)
        }
    }
}
