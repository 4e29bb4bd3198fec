/*
 * Shows an information card saying the account cannot be deleted in the app, with a body built
 * from a text resource and a link resource. The screen closes itself when an activity started with
 * request code 8843 returns RESULT_OK.
 */
package com.dratavo.signnownew.screen_account.delete_feedback

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dratavo.signnownew.view.SnInformationCard
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.LegacyBaseActivity as BaseActivity
import viewids.ViewIds
import utils.ContentFormatter

class DeleteAccountFeedbackContactSupportActivityV2 : BaseActivity() {
    override fun getLayoutResId(): Int {
        return com.meltadex.android.R.layout.activity_delete_account_feedback_contact_support_v2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The !! makes onCreate throw if the layout lacks this card id.
        findViewById<SnInformationCard>(ViewIds.id_delete_account_impossible_support_card)!!.apply {
            body = (
                ContentFormatter.withLink(
                    getString(R.string.delete_account_impossible_in_app_body),
                    getString(R.string.delete_account_impossible_in_app_link)
                )
            )
            title = (getString(R.string.delete_account_impossible_in_app_title))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // Only an OK result for 8843 finishes the screen. Every result, including that one, is
            // still passed to the base class afterwards.
            requestCode == 8843 && resultCode == Activity.RESULT_OK -> {
                finish()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
