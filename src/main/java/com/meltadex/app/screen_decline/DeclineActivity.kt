/*
 * Lets the user decline an invite to a document or to a group, with an optional message. The
 * invite data arrives as a DeclineInviteExtras parcelable. If extras are missing, the screen
 * finishes before any setup. For a document, the owner's email is loaded through the view model,
 * and the hint updates when ownerEmail emits. For a group, the hint is built at once from
 * senderEmail. The send menu item routes to the view model call that fits the subtype.
 */
package com.meltadex.app.screen_decline

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import by.kirich1409.viewbindingdelegate.internal.findRootView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import com.meltadex.android.databinding.ActivityDeclineBinding
import com.meltadex.app.screen_decline.DeclineInviteExtras.DocumentDeclineInviteExtras
import com.meltadex.app.screen_decline.DeclineInviteExtras.GroupDeclineInviteExtras
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelHost
import com.meltadex.app_core.mvvm.bindToActivity
import document.invite.DocumentInviteViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import utils.finishIfNoExtras
import app.util2.getTextString
import utils.hideKeyboard
import app.util2.observeLiveData

class DeclineActivity : BaseActivity(R.layout.activity_decline), ViewModelHost<DocumentInviteViewModel> {

    private val viewBinding by viewBinding(emptyVbCallback()) { ActivityDeclineBinding.bind(findRootView(it)) }
    override val viewModel: DocumentInviteViewModel by viewModel()

    private val declineData: DeclineInviteExtras? by lazy {
        intent.getParcelableExtra(CURRENT_DECLINE_DATA)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.decline_toolbar_title)
        // Returning early means setupState and the ownerEmail observer are never set up for a
        // screen that is finishing.
        if (finishIfNoExtras()) return
        setupState()
        observeDeclineHint()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.invite_signers_menu, menu)
        // The send item is always enabled, so an empty message can still be sent.
        menu.findItem(R.id.invite_signers_send)?.isEnabled = true
        return true
    }

    override fun onDestroy() {
        // The keyboard is hidden before super.onDestroy, while currentFocus is still available.
        hideKeyboard(currentFocus)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                goBack()
            }
            R.id.invite_signers_send -> {
                submitDecline()
            }
        }
        // Returns true for every item, including ids not handled above.
        return true
    }

    private fun submitDecline() {
        // Null extras make the send action do nothing.
        when (val data: DeclineInviteExtras? = declineData) {
            is DocumentDeclineInviteExtras -> {
                viewModel.declineDocumentInvite(data.documentId, viewBinding.etDeclineMessage.getTextString())
            }
            is GroupDeclineInviteExtras -> {
                viewModel.declineInvite(
                    data.groupId,
                    data.groupInviteId,
                    viewBinding.etDeclineMessage.getTextString(),
                )
            }
            null -> Unit
        }
    }

    private fun setupState() {
        when (val data = declineData) {
            is DocumentDeclineInviteExtras -> {
                viewModel.loadOwnerEmail(data.documentId)
            }
            is GroupDeclineInviteExtras -> {
                // Group invites already carry the sender, so no load is needed.
                viewBinding.etDeclineMessage.hint = getString(R.string.decline_message_et_hint, data.senderEmail)
            }
            null -> Unit
        }
    }

    private fun observeDeclineHint() {
        bindToActivity(this, this)
        // Only the document branch requests the owner email, so this observer updates the hint
        // only for document invites.
        observeLiveData(viewModel.ownerEmail) { ownerEmail ->
            viewBinding.etDeclineMessage.hint = getString(R.string.decline_message_et_hint, ownerEmail)
        }
    }

    companion object {
        private const val CURRENT_DECLINE_DATA = "decline data"
        private const val REQUEST_CODE_START = 19917

        /**
         * When withoutResult is true, FLAG_ACTIVITY_FORWARD_RESULT passes this screen's result to
         * whoever started the caller. Otherwise the caller gets the result under
         * REQUEST_CODE_START.
         */
        fun start(activity: Activity, declineData: DeclineInviteExtras, withoutResult: Boolean) {
            val intent = Intent(activity, DeclineActivity::class.java)
            intent.putExtra(CURRENT_DECLINE_DATA, declineData)

            if (withoutResult) {
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                activity.startActivity(intent)
            } else {
                activity.startActivityForResult(intent, REQUEST_CODE_START)
            }
        }
    }
}
