/*
 * Shows the reasons an account deletion was refused. The companion launcher packs the reasons into
 * the Intent as a parcelable list and starts this screen for a result. On creation the screen
 * reads that list back, joins every reason's bullet text into one string and shows it. The
 * footer's primary button leaves through goBack.
 */
package com.meltadex.app.screen_delete_account.rejection

import app.account2.DeleteAccountRejectionReason
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import by.kirich1409.viewbindingdelegate.internal.findRootView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.ui.binding.DeleteAccountRejectionBinding as ActivityDeleteAccountRejectionBinding
import com.meltadex.app_core.mvvm.BaseActivity

class DeleteAccountRejectionActivity
    : BaseActivity(R.layout.activity_delete_account_rejection) {

    companion object Launcher {
        private const val REASONS_KEY = "REASONS_KEY"

        fun start(activity: Activity, deleteAccountRejectionReasons: List<DeleteAccountRejectionReason>) {
            // The caller receives this screen's result under request code 4539.
            activity.startActivityForResult(
                Intent(activity, DeleteAccountRejectionActivity::class.java)
                    .putParcelableArrayListExtra(REASONS_KEY, ArrayList(deleteAccountRejectionReasons)),
                4539
            )
        }
    }

    private val viewBinding by viewBinding(ViewBindingFactory())

    // Read lazily from the launching Intent on first use in onCreate; a missing extra gives an
    // empty list, which leaves the reasons text blank.
    private val reasons by lazy {
        intent.getParcelableArrayListExtra<DeleteAccountRejectionReason>(REASONS_KEY) ?: emptyList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.delete_account)

        val formattedReasons = StringBuilder()
        // Reasons are appended in list order with nothing inserted between them, so any separation
        // comes from toBulletText itself.
        for (reason in reasons) {
            formattedReasons.append(reason.toBulletText())
        }

        viewBinding.tvDeletionReasons.text = formattedReasons

        viewBinding.actionFooter.setPrimaryBtnOnClickListener {
            goBack()
        }
    }

    class ViewBindingFactory : (ComponentActivity) -> ActivityDeleteAccountRejectionBinding {
        override fun invoke(activity: ComponentActivity): ActivityDeleteAccountRejectionBinding {
            return ActivityDeleteAccountRejectionBinding.bind(
                findRootView(activity)
            )
        }
    }
}
