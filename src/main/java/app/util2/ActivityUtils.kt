/*
 * Extensions for Activity and Fragment that finish screens, set results, open the store's
 * subscription page, add a dialog fragment only once per tag, and start intents only when some
 * activity can handle them. Launch failures show a short toast and nothing is thrown. The Fragment
 * variants call the fragment's own startActivityForResult, so results return to that fragment's
 * onActivityResult.
 */
package app.util2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.media.PromptStrings

/**
 * Close activity if intent has no extras
 */
fun AppCompatActivity.finishIfNoExtras(): Boolean {
    // A null intent and an intent without extras both finish. The true return tells the caller
    // that finish() was requested, because finish() does not stop the calling method.
    if (intent?.extras == null) {
        finish()
        return true
    }
    return false
}

/**
 * Set result and finish activity
 */
fun Activity.setResultAndFinish(resultCode: Int, data: Intent? = null) {
    // With no data the plain setResult(resultCode) overload is used, so the result carries no
    // data. The result is set before finish() so it is delivered to the caller.
    if (data != null) {
        setResult(resultCode, data)
    } else {
        setResult(resultCode)
    }
    finish()
}

/**
 * Open subscriptions page for result
 */
fun Activity.openSubscriptionsForResult(sku: String, packageName: String, requestCode: Int) {
    // The sku and packageName are put into the subscriptions URL exactly as passed.
    val url = "https://play.google.com/store/account/subscriptions?sku=$sku&package=$packageName"

    // ActivityNotFoundException means no app handles the VIEW intent. It is caught, logged and
    // reported by toast, so the caller never sees it.
    try {
        startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse(url)), requestCode)
    } catch (ex: ActivityNotFoundException) {
        Toast.makeText(this, "Cant open the browser", Toast.LENGTH_SHORT).show()
        ex.printStackTrace()
    }
}

/**
 * Open subscriptions page for result (fragment version)
 */
@Suppress("DEPRECATION")
fun Fragment.openSubscriptionsForResult(sku: String, packageName: String, requestCode: Int) {
    val url = "https://play.google.com/store/account/subscriptions?sku=$sku&package=$packageName"
    try {
        // The result is delivered to this fragment's onActivityResult with the given requestCode.
        startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse(url)), requestCode)
    } catch (ex: ActivityNotFoundException) {
        Toast.makeText(context, "Cant open the browser", Toast.LENGTH_SHORT).show()
        ex.printStackTrace()
    }
}

/**
 * Show fragment only if not already shown
 */
fun AppCompatActivity.showFragmentIfAbsent(fragment: DialogFragment, tag: String) {
    // Looking up the tag first means repeated calls with the same tag add the dialog once.
    // commitAllowingStateLoss lets this run after state is saved, but the add may then be lost on
    // restore.
    val existingFragment = supportFragmentManager.findFragmentByTag(tag)
    if (existingFragment == null) {
        supportFragmentManager.beginTransaction()
            .add(fragment, tag)
            .commitAllowingStateLoss()
    }
}

/**
 * Start activity if it can be resolved, otherwise show toast with error message
 */
fun Activity.startActivityIfResolvable(intent: Intent, requestCode: Int = -1) {
    // Both branches ask for MATCH_DEFAULT_ONLY, so only activities that a plain start would reach
    // are counted. TIRAMISU and above need the ResolveInfoFlags overload.
    val resolvedActivityList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()))
    } else {
        @Suppress("DEPRECATION")
        packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
    }

    if (resolvedActivityList.isNotEmpty()) {
        // With the default requestCode of -1, a negative code, the Activity gets no
        // onActivityResult callback.
        startActivityForResult(intent, requestCode)
    } else {
        Toast.makeText(this, getString(PromptStrings.noAppFound), Toast.LENGTH_SHORT).show()
    }
}

/**
 * Fragment variant: the result, if any, comes back to the fragment; otherwise shows the same toast
 */
@Suppress("DEPRECATION")
fun Fragment.startActivityIfResolvable(intent: Intent, requestCode: Int = -1) {
    val activity = requireActivity()
    // Uses the int-flag overload on every SDK level and resolves through the host activity's
    // PackageManager.
    if (activity.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()) {
        startActivityForResult(intent, requestCode)
    } else {
        Toast.makeText(activity, activity.getString(PromptStrings.noAppFound), Toast.LENGTH_SHORT).show()
    }
}

/**
 * Same check and toast as startActivityIfResolvable, but the requestCode must be given.
 */
fun Fragment.startActivityForResultIfResolvable(intent: Intent, requestCode: Int) =
    startActivityIfResolvable(intent, requestCode)

/**
 * Start activity for result with custom transition animations
 */
fun Activity.startActivityWithTransition(intent: Intent, requestCode: Int, enterAnim: Int, exitAnim: Int) {
    startActivityForResult(intent, requestCode)
    // Called right after the start so the animations apply to this launch.
    overridePendingTransition(enterAnim, exitAnim)
}
