/*
 * Base for starting an activity by class name from a fragment, with an optional request code and
 * an optional hook that edits the Intent before it is sent.
 */
package app.launcher

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.fragment.app.Fragment

abstract class ActivityLauncher {

    private fun createIntent(application: Application,
                             name: String,
                             decorator: ((Intent) -> Unit)?): Intent {
        return Intent().apply {
            decorator?.invoke(this)
            // Set after the decorator runs, so any component the decorator sets is replaced.
            setComponent(ComponentName(application, name))
        }
    }

    protected fun launch(fragment: Fragment,
                         name: String,
                         code: Int = -1,
                         decorator: ((Intent) -> Unit)? = null) {
        val application = fragment.activity?.application
        // A fragment without an activity launches nothing and reports nothing.
        if (application == null) return
        val intent = createIntent(application, name, decorator)
        if (code != -1)
            fragment.startActivityForResult(intent, code)
        else
            fragment.startActivity(intent)
    }

    companion object
}
