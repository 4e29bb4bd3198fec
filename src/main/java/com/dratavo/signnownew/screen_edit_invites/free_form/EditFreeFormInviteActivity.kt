/*
 * Lets the user edit the signer invites of one document, whose id arrives in the "extra_doc_id"
 * extra. On creation it resolves a presenter for that id, attaches itself as the view, wires the
 * signer list and asks for the invites. The presenter answers through showInvites, which also
 * delivers the key that every later uninvite or invite action sends back. Once the list comes back
 * empty, the screen finishes with RESULT_OK and returns the document id.
 */
package com.dratavo.signnownew.screen_edit_invites.free_form

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import ka.EditFreeFormInvitePresenter
import ka.EditFreeFormInviteView
import ka.SignerActionListener
import ka.SignerInvite
import ka.SignerInvitesAdapter
import km.ActivityUtils
import kotlinx.android.synthetic.main.activity_edit_free_form_invites.*
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

class EditFreeFormInviteActivity : BaseActivity(), EditFreeFormInviteView, SignerActionListener {

    private val layoutRes: Int = R.layout.activity_edit_free_form_invites

    private val signerAdapter: SignerInvitesAdapter by lazy { SignerInvitesAdapter(this) }

    private lateinit var presenter: EditFreeFormInvitePresenter
    private var docId: String? = null

    /**
     * Empty until the first showInvites call; each call replaces it, and every presenter action
     * uses the latest value.
     */
    private var inviteKey: String = ""

    override fun showInvites(invites: List<SignerInvite>, key: String) {
        inviteKey = key
        signerAdapter.setItems(invites)
        // With no invites left there is nothing to edit, so the screen closes and reports success.
        if (invites.isEmpty()) {
            setResultAndFinish()
        }
    }

    override fun getLayoutResId(): Int = layoutRes

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        docId = intent?.extras?.getString("extra_doc_id")
        val id = docId
        if (id != null) {
            // Koin builds the presenter with the document id as a parameter; this must come before
            // attachView and loadInvites, because both touch the lateinit field.
            presenter = get { parametersOf(id) }

            presenter.attachView(this)
            with(rvEditFreeFormSigners) {
                layoutManager = LinearLayoutManager(this@EditFreeFormInviteActivity, LinearLayoutManager.VERTICAL, false)
                adapter = signerAdapter
            }
            presenter.loadInvites(id)
        } else {
            // Without a document id no presenter is created and the screen leaves at once.
            goBack()
        }
    }

    override fun onDestroy() {
        // The presenter is only created when a document id was passed
        if (::presenter.isInitialized) {
            presenter.detachView()
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onUninviteSigner(position: Int, signerName: String) {
        val description = String.format(getString(R.string.edit_invites__uninvite_signer_message), signerName)
        // Nothing changes until the user confirms; only the positive button asks the presenter to
        // remove the signer at that position.
        showAlertDialog(
            title = getString(R.string.edit_invites__uninvite_signer),
            message = description,
            positiveText = getString(R.string.edit_invites__uninvite),
            negativeText = getString(R.string.cancel),
            onPositiveAction = {
                presenter.uninviteSigner(position, inviteKey)
            },
        )
    }

    override fun onInviteActionClick(position: Int) {
        presenter.onInviteAction(position, inviteKey)
    }

    private fun setResultAndFinish() {
        // The document id is put back into the launching intent, so the result carries it to the
        // caller.
        intent.putExtra("extra_doc_id", docId)
        ActivityUtils.finishWithResult(this, Activity.RESULT_OK, intent)
    }

    companion object {
        fun start(fragment: Fragment, docId: String?) {
            val intent = Intent(fragment.context, EditFreeFormInviteActivity::class.java)
                .putExtra("extra_doc_id", docId)
            // Launching through the fragment delivers the result to that fragment rather than its
            // activity.
            fragment.startActivityForResult(intent, 5946)
        }
    }
}
