/*
 * Requests one runtime permission at a time for either an activity or a fragment and reports the
 * outcome through three replaceable listeners. A held permission fires the granted listener at
 * once. Otherwise the extras are parked, the pre-request rationale flag is saved in preferences
 * under the permission name, and the system request is started with code 5967. The host must
 * forward its result to handleResult, which compares the saved flag with the current rationale
 * state to tell a plain denial from a blocked permission.
 */
package app.permission

import android.app.Activity
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.fragment.app.Fragment

class PermissionRequestHandler private constructor(
    private val preferences: SharedPreferences
) {
    private var grantedListener: ((String, Bundle?) -> Unit)? = null
    private var deniedListener: ((String) -> Unit)? = null
    private var totallyDeniedListener: ((String) -> Unit)? = null
    /**
     * Only one of activity and fragment is set, by whichever secondary constructor was used.
     */
    private var activity: Activity? = null
    private var fragment: Fragment? = null
    /**
     * Extras wait here until the permission's result arrives, then go to the granted listener.
     */
    private val pendingRequests = HashMap<String, Bundle?>()

    constructor(activity: Activity, preferences: SharedPreferences) : this(preferences) {
        this.activity = activity
    }

    constructor(fragment: Fragment, preferences: SharedPreferences) : this(preferences) {
        this.fragment = fragment
    }

    private fun requestFromActivity(
        activity: Activity,
        permission: String,
        extras: Bundle?
    ) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            pendingRequests[permission] = extras
            val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
            // handleResult reads this back under the same key to classify a later denial.
            preferences.edit().putBoolean(permission, shouldShowRationale).apply()
            ActivityCompat.requestPermissions(activity, arrayOf(permission), 5967)
        } else {
            grantedListener?.invoke(permission, extras)
        }
    }

    private fun requestFromFragment(
        fragment: Fragment,
        permission: String,
        extras: Bundle?
    ) {
        val context = fragment.context ?: return
        if (ContextCompat.checkSelfPermission(context, permission) != PermissionChecker.PERMISSION_GRANTED) {
            pendingRequests[permission] = extras
            val shouldShowRationale = fragment.shouldShowRequestPermissionRationale(permission)
            preferences.edit().putBoolean(permission, shouldShowRationale).apply()
            fragment.requestPermissions(arrayOf(permission), 5967)
        } else {
            grantedListener?.invoke(permission, extras)
        }
    }

    fun handleResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first entry is examined, matching the one-element arrays sent when requesting.
        if (permissions.isEmpty()) {
            return
        }
        val permission = permissions[0]
        when (requestCode) {
            5967 -> run result@{
                // An empty grantResults leaves the block without calling any listener.
                val result = grantResults.getOrNull(0) ?: return@result
                if (result == PackageManager.PERMISSION_GRANTED) {
                    grantedListener?.invoke(permission, pendingRequests[permission])
                } else {
                    // A missing key reads as false. If saved false and a rationale is now shown,
                    // the result is a denial. If saved false and still not shown, the permission
                    // is totally denied. If saved true, it is a denial whatever the current state.
                    val neverAsked = !preferences.getBoolean(permission, false)
                    if (neverAsked) {
                        activity?.let { activity ->
                            // No rationale before the request and none after it: the permission is blocked.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                                totallyDeniedListener?.invoke(permission)
                                return@result
                            }
                        }
                        // This is reached when activity is null or its rationale is now shown. For
                        // an activity host, fragment is null, so control falls through to the
                        // denied listener.
                        fragment?.let { fragment ->
                            if (!fragment.shouldShowRequestPermissionRationale(permission)) {
                                // No rationale before the request and none after it: the permission is blocked.
                                totallyDeniedListener?.invoke(permission)
                                return@result
                            }
                        }
                        // A rationale is shown now, so the permission may still be asked again.
                        deniedListener?.invoke(permission)
                    } else {
                        // A rationale was already shown before the request.
                        deniedListener?.invoke(permission)
                    }
                }
            }
        }
        // This runs for every non-empty result, including other request codes and the early exits,
        // since return@result leaves only the run block.
        pendingRequests.remove(permission)
    }

    fun requestPermission(permission: String, extras: Bundle? = null) {
        when {
            // The elvis return re-reads the mutable property so it can be passed as non-null. With
            // neither host set, nothing happens.
            activity != null -> requestFromActivity(activity ?: return, permission, extras)
            fragment != null -> requestFromFragment(fragment ?: return, permission, extras)
        }
    }

    /**
     * Each setter replaces the single listener of its kind, and that listener serves every
     * permission this handler requests.
     */
    fun setTotallyDeniedListener(listener: (String) -> Unit) {
        totallyDeniedListener = listener
    }

    fun setGrantedListener(listener: (String, Bundle?) -> Unit) {
        grantedListener = listener
    }

    fun setDeniedListener(listener: (String) -> Unit) {
        deniedListener = listener
    }

    companion object
}
