/*
 * Shows the reasons a delete-account request was rejected. The start helper packs the reasons into
 * the launching intent as a parcelable list. The activity reads them back lazily and joins their
 * texts into one text view. The primary bottom action closes the screen, and the toolbar home
 * button goes back.
 */
package com.dratavo.signnownew.screen_delete_account.rejection

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_dialogs.view.SnBottomSimpleActionsView
import da.RejectionReason
import dg.ViewIds

class DeleteAccountRejectionActivity : BaseActivity() {

    override val layoutResId: Int = R.layout.delete_account_rejection

    private val reasons: List<RejectionReason> by lazy {
        // A missing extra becomes an empty list, so the screen then shows empty text instead of
        // failing.
        intent.getParcelableArrayListExtra<RejectionReason>(REASONS_KEY)
            ?: emptyList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<TextView>(ViewIds.reasonsText).text = buildString {
            // Texts are appended with no separator, so any spacing must come from the reason texts
            // themselves.
            reasons.forEach { append(it.text) }
        }

        findViewById<SnBottomSimpleActionsView>(ViewIds.bottomActions)
            .setPrimaryAction(R.string.okay, { finish() })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Returns true for every item, including ones that are not home.
        return true
    }

    companion object {
        private const val REASONS_KEY = "REASONS_KEY"

        fun start(activity: Activity, reasons: List<RejectionReason>) {
            val intent = Intent(activity, DeleteAccountRejectionActivity::class.java)
                .putParcelableArrayListExtra(REASONS_KEY, ArrayList(reasons))
            activity.startActivityForResult(intent, 4539)
        }
    }
}
