package app.activityresult.contract

import android.content.Intent

/**
 * The permission request intent of androidx.activity's RequestMultiplePermissions contract: the
 * activity result machinery turns it into a system permission request for the given names.
 */
object RequestMultiplePermissions {
    const val ACTION_REQUEST_PERMISSIONS = "androidx.activity.result.contract.action.REQUEST_PERMISSIONS"
    const val EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS"

    fun createIntent(input: Array<String>): Intent =
        Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, input)
}
