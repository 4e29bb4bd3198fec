/*
 * Screen for declining a document invite with an optional message. start() launches it for a
 * result with a DeclineData extra, and onCreate puts the sender's name into the message hint and
 * observes the view model's result. The menu's send item calls submitDecline, which picks the view
 * model call by DeclineData subtype. When a result arrives the activity finishes with RESULT_OK.
 */
package com.dratavo.signnownew.screen_decline

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.MvvmActivity
import decline.DeclineData
import ids.ViewIds
import org.koin.androidx.viewmodel.ext.android.viewModel
import utils.ActivityUtils
import utils.DeviceUtils
import utils.EditTextListeners
import utils.LiveDataObserver

class DeclineActivityMVVM : MvvmActivity<DeclineActivityViewModel>() {

    override val viewModel: DeclineActivityViewModel by viewModel()
    override val layoutResId = R.layout.activity_decline

    /**
     * Read lazily from the intent under the same key that start() writes, so the activity expects
     * to be launched through start().
     */
    private val declineData: DeclineData by lazy {
        intent.getParcelableExtra("decline data")
    }

    companion object {

        /**
         * 19917 is the request code the calling activity receives in onActivityResult.
         */
        fun start(activity: Activity, declineData: DeclineData) {
            activity.startActivityForResult(
                Intent(activity, DeclineActivityMVVM::class.java)
                    .putExtra("decline data", declineData),
                19917
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When this returns true, neither the hint nor the result observer is set up.
        if (ActivityUtils.shouldSkipCreate(this)) {
            return
        }

        // With no sender name, the layout's own hint stays.
        declineData.senderName?.let {
            findViewById<EditText>(ViewIds.declineMessageEditText)
                .setHint(getString(R.string.decline_message_et_hint, it))
        }

        observeDeclineResult()
    }

    private fun submitDecline() {

        // The message field is read at submit time, and any DeclineData subtype other than Request
        // or Fallback throws here.
        when (val data = declineData) {
            is DeclineData.Request -> {
                viewModel.declineInviteRequest(
                    data.inviteId,
                    data.documentId,
                    EditTextListeners.getText(findViewById(ViewIds.declineMessageEditText))
                )
            }
            is DeclineData.Fallback -> {
                viewModel.declineInviteFallback(
                    data.inviteId,
                    data.documentId,
                    EditTextListeners.getText(findViewById(ViewIds.declineMessageEditText))
                )
            }
            else -> {
                throw IllegalArgumentException("$declineData is not supported at this time")
            }
        }
    }

    private fun observeDeclineResult() {
        LiveDataObserver.observe(this, viewModel.resultLiveData) {
            ActivityUtils.finishWithResult(this, Activity.RESULT_OK)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.invite_signers_menu, menu)
        menu?.findItem(R.id.invite_signers_send)?.isEnabled = true
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> goBack()
            R.id.invite_signers_send -> submitDecline()
        }
        // Returns true for every item, so items that match no branch are also reported as handled.
        return true
    }

    override fun onDestroy() {
        // Hides the keyboard for the focused view before the base teardown runs.
        DeviceUtils.hideKeyboard(this, currentFocus)
        super.onDestroy()
    }
}
