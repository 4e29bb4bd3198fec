/*
 * Lets an activity ask for one runtime permission at a time and get the outcome through lambdas.
 * checkPermission stores the caller's three lambdas in maps keyed by permission name and points
 * the handler's listeners at those maps. It then asks the handler for the permission.
 * onRequestPermissionsResult forwards the system result to the handler, and the matching listener
 * runs the stored lambda and clears that permission's entries.
 */
package app.permission

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import app.signing2.PermissionMessages
import app.util2.ContextUtils
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

abstract class PermissionActivity(
    @LayoutRes layoutId: Int
) : AppCompatActivity(layoutId), PermissionRequester {
    /**
     * This is built once, on first use, with this activity as the Koin parameter. Listeners and
     * pending extras live inside the handler, so every call here must reach this one instance.
     */
    private val permissionRequestHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<PermissionRequestHandler> {
            parametersOf(this)
        }
    }

    /**
     * A second checkPermission for the same name before its result arrives overwrites the earlier
     * lambdas, so only the latest caller is told.
     */
    private val permissionGrantCallbacks = HashMap<String, () -> Unit>()
    private val permissionDeniedCallbacks = HashMap<String, () -> Unit>()
    private val permissionTotallyDeniedCallbacks = HashMap<String, () -> Unit>()

    private fun defaultDeniedCallback() {
        ContextUtils.showSnackbarRes(this, requireViewById(android.R.id.content), PermissionMessages.permissionDenied)
    }

    private fun removePermission(permission: String) {
        permissionGrantCallbacks.remove(permission)
        permissionDeniedCallbacks.remove(permission)
        permissionTotallyDeniedCallbacks.remove(permission)
    }

    override fun checkPermission(
        permission: String,
        granted: () -> Unit,
        denied: (() -> Unit)?,
        totallyDenied: (() -> Unit)?
    ) {
        permissionGrantCallbacks[permission] = granted
        permissionDeniedCallbacks[permission] = denied ?: {}
        // With no lambdas given, a plain denial does nothing, while a blocked permission shows the
        // standard denied snackbar.
        permissionTotallyDeniedCallbacks[permission] = totallyDenied ?: { defaultDeniedCallback() }

        // The listeners are re-set on every call. Each one looks up the name it receives, so one
        // set serves all outstanding permissions.
        permissionRequestHandler.setGrantedListener { requested, _ ->
            permissionGrantCallbacks[requested]?.invoke()
            removePermission(requested)
        }
        permissionRequestHandler.setDeniedListener { requested ->
            permissionDeniedCallbacks[requested]?.invoke()
            removePermission(requested)
        }
        permissionRequestHandler.setTotallyDeniedListener { requested ->
            permissionTotallyDeniedCallbacks[requested]?.invoke()
            removePermission(requested)
        }

        // If the permission is already held, the handler calls the granted listener from inside
        // this call, so granted runs before checkPermission returns.
        permissionRequestHandler.requestPermission(permission)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        permissionRequestHandler.handleResult(
            requestCode,
            permissions,
            grantResults
        )
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
