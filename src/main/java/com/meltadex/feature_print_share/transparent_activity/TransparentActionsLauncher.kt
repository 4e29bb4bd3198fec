/*
 * Builds intents that open TransparentActionsActivity with an ActivityMode under the
 * "activity_mode" key, which the activity reads in onCreate to pick print, share or email. Each
 * entry point has an Activity form and a Fragment form. The Fragment form takes its context and
 * starting activity from the fragment's host. A null requestCode falls back to 7786.
 */
package com.meltadex.feature_print_share.transparent_activity

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import app.sharing.PrintSource
import app.sharing.ShareSource
import app.util2.ActivityUtils

object TransparentActionsLauncher {

    /**
     * Wraps the group id and document ids in an EmailACopyDG mode; the activity passes only the
     * group id to the view model.
     */
    fun launchEmailACopy(activity: Activity, docGroupId: String, documentIds: List<String>, requestCode: Int?) {
        ActivityUtils.startActivityWithTransition(
            activity,
            Intent(activity, TransparentActionsActivity::class.java)
                .putExtra("activity_mode", ActivityMode.EmailACopyDG(docGroupId, documentIds)),
            requestCode ?: 7786,
            0,
            0)
    }

    /**
     * requireActivity and requireContext throw IllegalStateException when the fragment is not
     * attached.
     */
    fun launchEmailACopyFromFragment(fragment: Fragment, docGroupId: String, documentIds: List<String>, requestCode: Int?) {
        ActivityUtils.startActivityWithTransition(
            fragment.requireActivity(),
            Intent(fragment.requireContext(), TransparentActionsActivity::class.java)
                .putExtra("activity_mode", ActivityMode.EmailACopyDG(docGroupId, documentIds)),
            requestCode ?: 7786,
            0,
            0)
    }

    fun launchShare(activity: Activity, source: ShareSource, requestCode: Int?) {
        ActivityUtils.startActivityWithTransition(
            activity,
            Intent(activity, TransparentActionsActivity::class.java)
                .putExtra("activity_mode", ActivityMode.Share(source)),
            requestCode ?: 7786,
            0,
            0)
    }

    fun launchShareFromFragment(fragment: Fragment, source: ShareSource, requestCode: Int?) {
        ActivityUtils.startActivityWithTransition(
            fragment.requireActivity(),
            Intent(fragment.requireContext(), TransparentActionsActivity::class.java)
                .putExtra("activity_mode", ActivityMode.Share(source)),
            requestCode ?: 7786,
            0,
            0)
    }

    /**
     * When immediate is set, the intent is started without a request code and with
     * FLAG_ACTIVITY_FORWARD_RESULT. The result the transparent activity sets on finish then goes
     * to whoever started the calling activity for a result, and requestCode is ignored.
     */
    fun launchPrint(activity: Activity, source: PrintSource, immediate: Boolean, requestCode: Int?) {
        val intent = Intent(activity, TransparentActionsActivity::class.java).putExtra("activity_mode", ActivityMode.Print(source))
        if (immediate) {
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            activity.startActivity(intent)
            // Zero animation resources remove the opening transition, matching the activity's own
            // finish override.
            activity.overridePendingTransition(0, 0)
        } else {
            ActivityUtils.startActivityWithTransition(
                activity,
                intent,
                requestCode ?: 7786,
                0,
                0)
        }
    }

    fun launchPrintFromFragment(fragment: Fragment, source: PrintSource, immediate: Boolean, requestCode: Int?) {
        val intent = Intent(fragment.requireContext(), TransparentActionsActivity::class.java).putExtra("activity_mode", ActivityMode.Print(source))
        if (immediate) {
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            fragment.requireActivity().startActivity(intent)
            fragment.requireActivity().overridePendingTransition(0, 0)
        } else {
            ActivityUtils.startActivityWithTransition(
                fragment.requireActivity(),
                intent,
                requestCode ?: 7786,
                0,
                0)
        }
    }
}
