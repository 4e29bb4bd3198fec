/*
 * Lets the user email a document: the document id arrives as an intent extra, the injected
 * presenter is given the activity as its EmailViaMeltadexView and loads the document, and
 * showDocumentName fills in the name. Recipients are typed into the chip group or picked from
 * contacts. Each chip change updates sendEnabled, which redraws the menu so the send icon looks
 * enabled or dimmed. The send item hands the recipients, subject, message and id to the presenter.
 * attachView in onCreate and detachView in onDestroy bracket the presenter's use of this view.
 */
package com.dratavo.signnownew.screen_email_via_meltadex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dratavo.signnownew.view.SnChipGroup
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import dg.ViewIds
import km.ActivityUtils
import km.ContactPickerHelper
import km.ContentFormatter
import km.DeviceUtils
import le.ContactIntents
import org.koin.android.ext.android.inject
import te.ChipInputHelper
import ub.EmailViaMeltadexPresenter
import ub.EmailViaMeltadexView

class EmailViaMeltadexActivity : BaseActivity(), EmailViaMeltadexView {

    override val layoutResId: Int = R.layout.activity_email_via_meltadex

    private val viewModel: EmailViaMeltadexPresenter by inject()

    /**
     * Recomputed on every recipient change; the setter makes onCreateOptionsMenu run again, so the
     * send icon alpha (255 or dimmed 100) follows this flag, and onOptionsItemSelected ignores
     * send while it is false.
     */
    private var sendEnabled: Boolean = false
        set(value) {
            field = value
            invalidateOptionsMenu()
        }

    private var documentId: String? = null

    private fun readDocumentId() {
        documentId = intent.getStringExtra(documentIdExtraKey)
    }

    private fun setupViews() {
        val deviceInchSpan = DeviceUtils.deviceInchSpan()
        val horizontalPadding = resources.getDimension(R.dimen.default_left_right_padding)

        // Receives text entered in the chip group and adds it as a chip, doing nothing when the
        // group is absent from the layout.
        val chipInput = ChipInputHelper { text ->
            val chipGroup = findViewById<SnChipGroup>(ViewIds.recipientsChipGroup)
            when {
                chipGroup == null -> Unit
                else -> chipGroup.addChip(text)
            }
        }

        findViewById<EditText>(ViewIds.subjectInput).addTextChangedListener(textWatcher)

        findViewById<SnChipGroup>(ViewIds.recipientsChipGroup)
            ?.apply {
                setOnDataChangeListener {
                    // Send becomes available with at least one recipient; removing the last chip
                    // turns it off again.
                    sendEnabled = it.isNotEmpty()
                }
                setOnInputStartedListener(chipInput.createListener())
            }

        // The click opens the contact picker rather than sending; the picked email is added in
        // onActivityResult.
        findViewById<FloatingActionButton>(ViewIds.addContactButton)!!
            .setOnClickListener {
                onSendClicked()
            }
    }

    private fun submitEmail() {
        // An empty subject falls back to the shown document name, e.g. with no subject typed and
        // the name text 'Contract.pdf', the subject sent is 'Contract.pdf'.
        val subj: String = when {
            findViewById<EditText>(ViewIds.subjectInput).text.isEmpty() ->
                findViewById<TextView>(ViewIds.documentNameText).text.toString()
            else ->
                findViewById<EditText>(ViewIds.subjectInput).text.toString()
        }
        viewModel.sendEmail(
            findViewById<SnChipGroup>(ViewIds.recipientsChipGroup)
                ?.chipsData,
            subj,
            findViewById<EditText>(ViewIds.messageInput)
                .text.toString(),
            documentId
        )
    }

    fun addRecipient(email: String?) {
        // A null email, for example when the picker returned no data, adds nothing.
        email?.let { findViewById<SnChipGroup>(ViewIds.recipientsChipGroup)?.addChip(it) }
    }

    override fun showDocumentName(name: String?) {
        findViewById<TextView>(ViewIds.documentNameText).text = "$name.pdf"
    }

    override fun goBack() {
        // The keyboard is hidden while the focused view still exists, before the base class leaves
        // the screen.
        currentFocus?.let {
            DeviceUtils.hideKeyboard(this, it)
        }
        super.goBack()
    }

    override fun onActivityResult(request: Int, result: Int, data: Intent?) {
        // Only successful results are handled: a picked contact's email becomes a chip, and super
        // is called only in this branch.
        if (result == Activity.RESULT_OK) {
            when (request) {
                REQUEST_CODE_PICK_FILE -> {
                    addRecipient(data?.let { ContactPickerHelper.extractEmail(it, contentResolver) })
                }
            }
            super.onActivityResult(request, result, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view is attached before loadDocument so the presenter has a view to call back into;
        // readDocumentId must run before loadDocument, which receives the id.
        viewModel.attachView(this)

        setupViews()
        readDocumentId()
        viewModel.loadDocument(documentId)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.email_via_meltadex_menu, menu)
        when {
            sendEnabled -> menu?.findItem(R.id.send_email)?.icon?.alpha = 255
            else -> menu?.findItem(R.id.send_email)?.icon?.alpha = 100
        }
        return true
    }

    override fun onDestroy() {
        viewModel.detachView()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.send_email -> if (sendEnabled) {
                submitEmail()
            }
            android.R.id.home -> onBackPressed()
        }
        return true
    }

    /**
     * Built when the activity is constructed, so it already exists when setupViews attaches it in
     * onCreate; the action bar title mirrors the subject, or shows the email_copy string while the
     * subject is blank.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(p0: Editable?) {
            when {
                ContentFormatter.isBlank(p0.toString()) -> supportActionBar?.title = getString(R.string.email_copy)
                else -> supportActionBar?.title = p0
            }
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    }

    companion object Navigator {

        private const val documentIdExtraKey = "DOCUMETN_ID"

        fun getDocumentIdExtraKey(): String = documentIdExtraKey

        /**
         * Both entry points store the document id under the key readDocumentId reads and use
         * request code 1235, which the caller receives in its own onActivityResult.
         */
        fun start(activity: Activity, documentId: String?) {
            activity.startActivityForResult(
                Intent(activity, EmailViaMeltadexActivity::class.java)
                    .putExtra(getDocumentIdExtraKey(), documentId),
                1235
            )
        }

        fun startFromFragment(
            fragment: Fragment,
            documentId: String?
        ) {
            fragment.startActivityForResult(
                Intent(fragment.context, EmailViaMeltadexActivity::class.java)
                    .putExtra(getDocumentIdExtraKey(), documentId),
                1235
            )
        }

        /**
         * Defined as an extension on the activity so the companion can launch the picker with
         * REQUEST_CODE_PICK_FILE, the code onActivityResult matches.
         */
        private fun EmailViaMeltadexActivity.onSendClicked() {
            ActivityUtils.startForResult(
                this, ContactIntents.pickContactIntent(),
                REQUEST_CODE_PICK_FILE
            )
        }

        private const val REQUEST_CODE_PICK_FILE = 3551
    }
}
