/*
 * Lets the user change an existing invite: the recipient email, the verification method (pass, SMS
 * or call) with its value, the expiry and reminder days, and the forwarding switch. The invite
 * comes either from a DocumentGroup parcel or from separate extras, and onCreate turns it into an
 * InviteItem, builds the views and method menu, then hands the item to the view model. Picker
 * dialogs only send values to the view model, which emits them back through LiveData to setExpires
 * and setReminders. Many handlers share the Done item through setDoneEnabled, and the last call
 * wins. Done passes the current inputs to updateSigner, and the completion LiveData then finishes
 * with RESULT_OK.
 */
package com.meltadex.app.screen_edit_invites.alratec

import app.alratec.ReplaceSignerAdapter as InvitePassMethodAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.meltadex.app.view.SingleChipView
import com.meltadex.app.view.bottom_menu.InvitePassMethodBottomSheetLayout
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import app.documents4.ShareIntents
import app.media.ContactKind
import numberpicker.ExpirePickerDialog as NumberPickerDialog
import app.invite.steps2.UpdateInviteDTO as DocumentGroup
import app.invite5.RoleInviteItem as InviteItem
import invite.edit.ChangeInviteDataViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.util2.observeLiveData
import util.getContactEmail
import app.util2.hide
import app.util2.hideKeyboard
import app.util2.hideKeyboardThenRun
import app.util2.show
import com.meltadex.app.screen_edit_invites.alratec.SignerInviteMethod as InviteMethod

/**
 * Covers the String.format calls in bindInvite, which use the default locale.
 */
@SuppressLint("DefaultLocale")
class ChangeInviteDataActivity : BaseActivity(R.layout.activity_change_invite_data),
    ViewModelOwner<ChangeInviteDataViewModel> {

    override val viewModel: ChangeInviteDataViewModel by viewModel()
    /**
     * The watcher now attached to pass_updater, kept so selectMethod can detach it before
     * attaching the next one.
     */
    private var textWatcher: TextWatcher? = null
    /**
     * Null until onCreateOptionsMenu runs, so setDoneEnabled calls made during onCreate have no
     * effect.
     */
    private var doneMenuItem: MenuItem? = null
    /**
     * If this stays null, onCreate registers no observers and leaves through goBack.
     */
    private var inviteItem : InviteItem? = null

    /**
     * Picks the layout in bindInvite: replace mode shows the method group, otherwise only
     * expiration editing is offered.
     */
    private var isReplace = false
    /**
     * True only when the group extra is present and its parcel is non-null.
     */
    private var isDocumentGroup = false

    /**
     * The forwarding switch's starting value; Done is enabled only while the switch differs from
     * it.
     */
    private var switchInitial = false

    private var parentId = ""
    /**
     * Set only in the plain-extras path; in the group path it stays empty and is still passed to
     * updateSigner.
     */
    private var documentId = ""

    /**
     * Changed only by the bottom-sheet menu and sent with Done; it starts as PASS, matching the
     * selectMethod(PASS) call in setupViews.
     */
    private var inviteMethod: InviteMethod = InviteMethod.PASS

    /**
     * Upper bound for the reminder picker, overwritten by each setExpires call; an invite expiring
     * in 30 days gives 29.
     */
    private var reminderMax: Int = 29

    /**
     * Baselines for the Done state: setExpires(30, …) disables Done, while 45 enables it.
     */
    private var expiresDefault: Int = 30
    private var reminderDefault: Int = 0

    /**
     * The result is set before goBack so the caller receives RESULT_OK.
     */
    private fun onSaved() {
        setResult(Activity.RESULT_OK)
        goBack()
        currentFocus?.let {
            hideKeyboard(it)
        }
    }

    /**
     * Only non-OK results reach super; an OK result with another request code is dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            // 2333 is the request code used by the FAB's contact pick; a missing email submits an
            // empty string.
            if (requestCode == 2333) {
                val contactData = data?.getContactEmail(contentResolver) ?: ""
                requireViewById<SingleChipView>(R.id.email_updater).submitEmail(contactData)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        hideKeyboard(currentFocus)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent

        var dataForGroup : DocumentGroup? = null
        // The group extra takes priority, and the plain extras are not read when it is present.
        if (intent.extras?.containsKey(EXTRA_DTO_FOR_CHANGE_DOCUMENT_GROUP) == true) {
            dataForGroup = intent.getParcelableExtra<DocumentGroup>(EXTRA_DTO_FOR_CHANGE_DOCUMENT_GROUP)
            dataForGroup?.let { group ->
                isReplace = group.isReplace
                isDocumentGroup = true

                // The group carries no role id, expiry or reminder, so placeholders fill the item
                // until the view model supplies values.
                val action = group.action

                // try to extract data from documentGroup
                inviteItem = InviteItem(
                    inviteId = group.groupInviteId,
                    documentId = action.documentId ?: "",
                    roleId = "NoRoleId",
                    roleTitle = action.roleName ?: "",
                    status = action.status ?: "",
                    expireInDays = -1,
                    reminderInDays = -1,
                    allowForwarding = false,
                    fulfillerEmail = action.email ?: "",
                    fulfillerPhone = null
                )
            }
        } else {
            // Plain invites arrive as a ready InviteItem plus separate ids and the replace flag.
            inviteItem = intent.getParcelableExtra("invite_item")
            parentId = intent.getStringExtra("parent_id") ?: ""
            documentId = intent.getStringExtra("document_id") ?: ""

            isReplace = intent.getBooleanExtra("is_replace", false)
        }

        // Views are set up even when the item is null, before onCreate leaves through goBack.
        setupViews(inviteItem)
        setupMethodMenu()

        // Observers are registered only when an item exists, so a closing screen never starts
        // loading.
        inviteItem?.let { item ->
            bindLifecycle(this, this)
            // Fires after updateSigner succeeds and closes the screen with RESULT_OK.
            observeLiveData(viewModel.getCompletionLiveData()) { onSaved() }
            // The pair is (expiry days, reminder maximum), and each emission also resets
            // reminderMax.
            observeLiveData(viewModel.getExpirationLiveData()) { setExpires(it.first, it.second) }
            observeLiveData(viewModel.getReminderLiveData(), ::setReminders)

            if (isDocumentGroup) {
                // Group invites load through setEditingInvite with the DocumentGroup; plain
                // invites load by item alone.
                dataForGroup?.let { viewModel.setEditingInvite(item, it) }
            } else {
                viewModel.setInviteItem(item)
            }

            // Runs after the view model has the item, and fills the email, captions and forwarding
            // switch.
            bindInvite(item, isReplace)
        } ?: goBack()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.edit_invite_options_menu, menu)
        doneMenuItem = menu?.findItem(R.id.done)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> goBack()
            R.id.done -> {
                // Reads every input at tap time; the outcome comes back through the completion
                // LiveData, not through a return value.
                viewModel.updateSigner(
                    this,
                    requireViewById<SingleChipView>(R.id.email_updater).email,
                    inviteMethod,
                    requireViewById<EditText>(R.id.pass_updater).text.toString(),
                    requireViewById<Switch>(R.id.expires_switcher).isChecked,
                    documentId
                )
            }
        }
        // Returning true marks every item as handled, including ones not matched above.
        return true
    }

    /**
     * 0 shows the "none" text; otherwise, for example, 7 is formatted through the quantity plural
     * with 7 as both count and argument.
     */
    private fun setExpires(days: Int, reminderMax: Int) {
        this.reminderMax = reminderMax
        requireViewById<TextView>(R.id.invite_expires).text =
            if (days == 0) {
                getString(R.string.invite_signers_advanced_reminder_none)
            } else {
                resources.getQuantityString(
                    R.plurals.invite_signers_advanced_reminder,
                    days,
                    days
                )
            }
        // Done is enabled only when the expiry differs from expiresDefault (30).
        setDoneEnabled(days != expiresDefault)
    }

    private fun setReminders(days: Int) {
        requireViewById<TextView>(R.id.invite_reminder).text =
            if (days == 0) {
                getString(R.string.invite_signers_advanced_reminder_none)
            } else {
                resources.getQuantityString(
                    R.plurals.invite_signers_advanced_reminder,
                    days,
                    days
                )
            }
        // Any reminder above 0 enables Done, and 0 disables it.
        setDoneEnabled(days != reminderDefault)
    }

    private fun setupViews(item: InviteItem?) {
        val emailEditText = requireViewById<SingleChipView>(R.id.email_updater)

        // The contact-pick FAB is visible only while the email field has focus.
        emailEditText.setFocusChangeListener { hasFocus ->
            if (hasFocus) {
                requireViewById<FloatingActionButton>(R.id.edit_invite_fab).show()
            } else {
                requireViewById<FloatingActionButton>(R.id.edit_invite_fab).hide()
            }
        }
        // A blank email disables Done, and any non-blank text enables it.
        emailEditText.setEmailUpdaterListener { email ->
            setDoneEnabled(email.isBlank().not())
        }
        requireViewById<ImageView>(R.id.method_menu_icon).setOnClickListener {
            expandMethodMenu()
        }

        // Without an item the expiry defaults to 30, giving a reminder maximum of 29.
        val expires = item?.expireInDays ?: 30

        setExpires(expires, expires - 1)
        setReminders(0)
        selectMethod(InviteMethod.PASS)

        requireViewById<TextView>(R.id.invite_expires).setOnClickListener {
            // Expiry can be chosen from 3 to 180 days.
            showExpirePicker(
                R.string.invite_signers_advanced__expires_in_dialog_title,
                3,
                180
            )
        }
        requireViewById<TextView>(R.id.invite_reminder).setOnClickListener {
            // The upper bound is read from reminderMax when the dialog opens, so it follows the
            // latest expiry.
            showReminderPicker(
                R.string.invite_signers_advanced_reminder_in_dialog_title,
                0
            )
        }
        requireViewById<FloatingActionButton>(R.id.edit_invite_fab).setOnClickListener {
            // The result returns to onActivityResult under request code 2333.
            startActivityForResult(
                ShareIntents.createPickIntent(ContactKind.EMAIL),
                2333
            )
        }
    }

    private fun bindInvite(item: InviteItem, isReplace: Boolean) {
        if (isReplace) {
            // In replace mode the keyboard is shown as soon as the screen opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            requireViewById<LinearLayout>(R.id.method_group_title).show()
            if (item.roleTitle.isBlank()) {
                requireViewById<TextView>(R.id.change_to).hide()
            } else {
                requireViewById<TextView>(R.id.change_to).show()
                // With a blank role title this caption is hidden instead of showing an empty name.
                requireViewById<TextView>(R.id.change_to).text = String.format(
                    getString(R.string.invites_signer_template),
                    item.roleTitle
                )
            }

            // set 'Advanced options' caption
            val advancedOptionsCaption = getString(R.string.edit_invites_advanced_options)
            val title = SpannableString(advancedOptionsCaption)
            // In replace mode the whole caption is bold.
            title.setSpan(StyleSpan(Typeface.BOLD), 0, advancedOptionsCaption.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            requireViewById<TextView>(R.id.auth_method_title).text = title
        } else {
            setTitle(R.string.edit_invites__change_expiration)
            requireViewById<LinearLayout>(R.id.method_group_title).hide()

            // set role caption with the role name in bold
            val authMethodTitle = String.format(
                getString(R.string.edit_invites__role_title),
                item.roleTitle,
                item.fulfillerEmail
            )

            val boldTitle = SpannableString(authMethodTitle)
            // Bolds the first roleTitle.length characters, which covers the role name only when
            // the template starts with it.
            boldTitle.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                item.roleTitle.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            requireViewById<TextView>(R.id.auth_method_title).text = boldTitle
        }

        requireViewById<SingleChipView>(R.id.email_updater).submitEmail(item.fulfillerEmail)

        // The listener is attached before isChecked is set, so a true allowForwarding runs
        // onSwitchChanged(true), which disables and clears the pass input with Done left off.
        switchInitial = item.allowForwarding
        requireViewById<Switch>(R.id.expires_switcher)
            .setOnCheckedChangeListener { _, isChecked -> onSwitchChanged(isChecked) }
        requireViewById<Switch>(R.id.expires_switcher).isChecked = item.allowForwarding
    }

    /**
     * Either state clears the pass field, so a value typed before toggling is never sent.
     */
    private fun onSwitchChanged(checked: Boolean) {
        setDoneEnabled(switchInitial != checked)
        if (checked) {
            disableInput()
        } else {
            enableInput()
        }
        clearInput()
    }

    /**
     * The disabled look dims the controls to 0.7 and shows an n/a hint; enableInput reverses each
     * of these steps.
     */
    private fun disableInput() {
        requireViewById<ImageView>(R.id.method_menu_icon).isClickable = false
        requireViewById<EditText>(R.id.pass_updater).isEnabled = false
        requireViewById<EditText>(R.id.pass_updater).setHint(R.string.edit_invites_n_a)
        requireViewById<ImageView>(R.id.method_menu_icon).alpha = 0.7f
        requireViewById<TextView>(R.id.secure_methods_title).alpha = 0.7f
        requireViewById<EditText>(R.id.pass_updater).alpha = 0.7f
    }

    private fun enableInput() {
        requireViewById<ImageView>(R.id.method_menu_icon).isClickable = true
        requireViewById<EditText>(R.id.pass_updater).isEnabled = true
        requireViewById<EditText>(R.id.pass_updater).setHint(R.string.invite_signers_optional)
        requireViewById<ImageView>(R.id.method_menu_icon).alpha = 1f
        requireViewById<TextView>(R.id.secure_methods_title).alpha = 1f
        requireViewById<EditText>(R.id.pass_updater).alpha = 1f
    }

    private fun setupMethodMenu() {
        val menuManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter passes the method name as a string; enum valueOf throws on a name that is
        // not a SignerInviteMethod constant.
        val menuAdapter = InvitePassMethodAdapter { _, data ->
            requireViewById<InvitePassMethodBottomSheetLayout>(R.id.invite_methods_menu).collapse()
            inviteMethod = InviteMethod.valueOf(data)
            selectMethod(inviteMethod)
        }
        requireViewById<InvitePassMethodBottomSheetLayout>(R.id.invite_methods_menu).setRecycler(
            menuManager,
            menuAdapter
        )
        // Sets the sheet's collapsed peek height from a dimension resource.
        requireViewById<InvitePassMethodBottomSheetLayout>(R.id.invite_methods_menu).bottomSheetBehavior.peekHeight =
            resources.getDimensionPixelSize(R.dimen.advanced_invite_options_bottom_menu_peek)
    }

    // call on menu icon click
    private fun expandMethodMenu() {
        // The keyboard is hidden first so the expanded sheet is not covered.
        hideKeyboardThenRun(currentFocus) {
            requireViewById<InvitePassMethodBottomSheetLayout>(R.id.invite_methods_menu).bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun clearInput() {
        requireViewById<EditText>(R.id.pass_updater).setText("")
    }

    private fun setupPassMode() {
        requireViewById<TextView>(R.id.secure_methods_title).hide()
        requireViewById<ImageView>(R.id.method_menu_icon)
            .setImageDrawable(getDrawable(R.drawable.pass_ic_small))
        // Pass mode removes the 14-character limit, so any length is accepted.
        requireViewById<EditText>(R.id.pass_updater).filters = arrayOf()
        requireViewById<EditText>(R.id.pass_updater).inputType = InputType.TYPE_CLASS_TEXT
    }

    private fun setupCallMode() {
        requireViewById<TextView>(R.id.secure_methods_title).show()
        requireViewById<ImageView>(R.id.method_menu_icon)
            .setImageDrawable(getDrawable(R.drawable.pass_phone_ic_small))
        // The 14-character limit matches PhoneFormatWatcher, which enables Done only at exactly 14
        // characters.
        requireViewById<EditText>(R.id.pass_updater).filters =
            arrayOf(InputFilter.LengthFilter(14))
        requireViewById<EditText>(R.id.pass_updater).inputType = InputType.TYPE_CLASS_PHONE
    }

    private fun setupSmsMode() {
        requireViewById<TextView>(R.id.secure_methods_title).show()
        requireViewById<ImageView>(R.id.method_menu_icon)
            .setImageDrawable(getDrawable(R.drawable.pass_sms_ic_small))
        requireViewById<EditText>(R.id.pass_updater).filters =
            arrayOf(InputFilter.LengthFilter(14))
        requireViewById<EditText>(R.id.pass_updater).inputType = InputType.TYPE_CLASS_PHONE
    }

    private fun selectMethod(method: InviteMethod) {
        // Clearing happens while the old watcher is still attached, so it sees the empty text; a
        // phone watcher then disables Done.
        clearInput()

        // The previous watcher is removed before the new one is attached.
        requireViewById<EditText>(R.id.pass_updater).removeTextChangedListener(textWatcher)
        // SMS and call share one formatting watcher, and only the mode setup below tells them
        // apart.
        textWatcher = when (method) {
            InviteMethod.PASS -> passWatcher()
            InviteMethod.SMS, InviteMethod.CALL -> phoneWatcher(requireViewById(R.id.pass_updater))
        }
        requireViewById<EditText>(R.id.pass_updater).addTextChangedListener(textWatcher)

        // Icon, hint title, filters and input type are switched after the new watcher is in place.
        when (method) {
            InviteMethod.PASS -> setupPassMode()
            InviteMethod.SMS -> setupSmsMode()
            InviteMethod.CALL -> setupCallMode()
        }
    }

    private fun showExpirePicker(titleId: Int, minValue: Int, maxValue: Int) {
        val dialog = NumberPickerDialog()
        val args = Bundle()
        args.putInt("title", titleId)
        args.putInt("min_value", minValue)
        args.putInt("max_value", maxValue)
        dialog.arguments = args
        // The chosen value goes only to the view model; the label changes when the expiration
        // LiveData emits.
        dialog.setOnValueSelected { _, value, _ -> onExpireSelected(value) }
        dialog.show(supportFragmentManager, "expire_picker")
    }

    private fun showReminderPicker(titleId: Int, minValue: Int) {
        val dialog = NumberPickerDialog()
        val args = Bundle()
        args.putInt("title", titleId)
        args.putInt("min_value", minValue)
        // Uses reminderMax as it stands when the dialog opens, not when it was first set up.
        args.putInt("max_value", reminderMax)
        dialog.arguments = args
        dialog.setOnValueSelected { _, value, _ -> onReminderSelected(value) }
        dialog.show(supportFragmentManager, "reminder_picker")
    }

    private fun onExpireSelected(value: Int) {
        this.viewModel.setExpirationDays(value)
    }

    private fun onReminderSelected(value: Int) {
        this.viewModel.setReminder(value)
    }

    private fun phoneWatcher(editText: EditText): TextWatcher {
        return PhoneFormatWatcher(editText, this)
    }

    private fun passWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // One character leaves Done unchanged; from two characters on, non-blank text
                // enables it.
                if (s.length > 1) setDoneEnabled(s.isBlank().not())
            }
        }
    }

    /**
     * Internal so that PhoneFormatWatcher can toggle Done.
     */
    internal fun setDoneEnabled(enable: Boolean) {
        doneMenuItem?.isEnabled = enable
    }

    companion object {
        /**
         * Callers put the DocumentGroup parcel under this key to open the group flow.
         */
        const val EXTRA_DTO_FOR_CHANGE_DOCUMENT_GROUP = "EXTRA_DTO_FOR_CHANGE_DOCUMENT_GROUP"
    }
}
