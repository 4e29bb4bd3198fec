/*
 * Lets the user send a copy of a document by email: the recipient chip field, subject field and
 * message field feed one sendCopy call on the view model, using the document id from the launching
 * intent. Adding or removing a recipient chip re-checks whether the primary button may be pressed,
 * so sending needs at least one chip. Contact or value picks come back through onActivityResult
 * and become chips, which runs the same check. The companion helpers build the launching intent
 * from an activity or a fragment.
 */
package com.meltadex.screen_email_copy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.screen_email_copy.databinding.ActivityEmailCopyBinding
import com.meltadex.views.molecules.SnChipInputLayout
import app.email.EmailDocumentViewModel
import emailcopy.R
import app.util2.resolveIntentUrl
import app.util2.getTextString
import app.route2.BackRoute
import app.route2.ContactPickerRoute
import org.koin.androidx.viewmodel.ext.android.viewModel

class EmailCopyActivity :
    BaseActivity(R.layout.activity_email_copy),
    ViewModelOwner<EmailDocumentViewModel>,
    MenuProvider,
    SnChipInputLayout.ChipItemChangedListener {

    private val binding by viewBinding(ActivityEmailCopyBinding::bind)

    /**
     * Null when the activity was started without the extra; sendCopy then gets an empty id.
     */
    private val documentId: String? by lazy {
        intent.getStringExtra("DOCUMENT_ID_KEY")
    }

    override val viewModel: EmailDocumentViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindLifecycle(this, this)
        setTitle(R.string.email_copy_title)
        addMenuProvider(this)

        setupViews()

        // Back press routes back with RESULT_CANCELED and passes the launching intent along rather
        // than finishing silently.
        addBackPressCallback { routeTo(BackRoute(Activity.RESULT_CANCELED, intent)) }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_email_copy, menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.action_add_contact -> {
                // 892: request code for picking an email from contacts
                routeTo(ContactPickerRoute(892))
                // Returning true marks the item as handled; other ids return false so other menu
                // handlers can take them.
                true
            }
            else -> false
        }
    }

    /**
     * Absent subject or message views give empty strings, so sendCopy always gets non-null text;
     * the subject field is passed as the filename.
     */
    private fun submitCopy() {
        viewModel.sendCopy(
            id = documentId.orEmpty(),
            to = binding.recipientsInput.items,
            filename = binding.subjectInput.editText?.getTextString().orEmpty(),
            message = binding.messageInput.editText?.getTextString().orEmpty()
        )
    }

    /**
     * With no chips left, for example after removing the only recipient, the button turns off.
     */
    private fun updateSendEnabled() {
        val enabled = binding.recipientsInput.items.isNotEmpty()
        binding.buttonsBar.primaryBtnEnabled = enabled
    }

    private fun setupViews() {
        binding.recipientsInput.validationPattern = android.util.Patterns.EMAIL_ADDRESS
        binding.buttonsBar.setPrimaryBtnOnClickListener { submitCopy() }
        binding.recipientsInput.setOnItemChangedListener(this)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed pick returns early and adds no chip.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // Request 892 resolves the picked entry through the content resolver, 893 reads the
        // "VALUE_KEY" extra, and any other code yields null so nothing is added.
        val email = when (requestCode) {
            892 ->
                data?.resolveIntentUrl(contentResolver)
            893 ->
                data?.getStringExtra("VALUE_KEY")
            else ->
                null
        }

        if (email != null) {
            binding.recipientsInput.addChips(listOf(email))
        }
    }

    /**
     * The chip text is unused; only the count of chips matters for the button.
     */
    override fun onItemAdded(chip: String) {
        updateSendEnabled()
    }

    override fun onItemRemoved(chip: String) {
        updateSendEnabled()
    }

    companion object {

        fun start(
            activity: Activity,
            documentId: String,
            freshTask: Boolean
        ) {
            Intent(activity, EmailCopyActivity::class.java)
                .putExtra("DOCUMENT_ID_KEY", documentId)
                .run {
                    // With freshTask, FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result
                    // on to the caller's own caller, so it starts without a request code.
                    // Otherwise the result comes back to the caller under code 1235.
                    if (freshTask) {
                        addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                        activity.startActivity(this)
                    } else {
                        activity.startActivityForResult(this, 1235)
                    }
                }
        }

        fun startFromFragment(
            fragment: Fragment,
            documentId: String,
            freshTask: Boolean
        ) {
            // Same as start, except that a non-fresh result arrives in the fragment's
            // onActivityResult.
            Intent(fragment.context, EmailCopyActivity::class.java)
                .putExtra("DOCUMENT_ID_KEY", documentId)
                .run {
                    if (freshTask) {
                        addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                        fragment.startActivity(this)
                    } else {
                        fragment.startActivityForResult(this, 1235)
                    }
                }
        }
    }
}
