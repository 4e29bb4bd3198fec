package app.tasks

import aa.e_2
import android.content.Context
import app.network.auth.InterceptorProvider
import app.settings2.AppPreferences
import ec0.w

class InviteTaskSource(
    private val context: Context,
    private val session: AppPreferences,
    private val enabled: Boolean
) : InterceptorProvider {

    /**
     * Returns a fresh mutable list holding zero or one interceptor, never null.
     */
    private fun collectTasks(context: Context, session: AppPreferences): MutableList<w> {
        val tasks = mutableListOf<w>()
        createTask(context, session)?.also { tasks.add(it) }
        return tasks
    }

    // When gated, the interceptor is only created if the session setting allows it
    private fun createTask(context: Context, session: AppPreferences): w? =
        if (enabled) {
            // Re-read on every call, so toggling the setting takes effect on the next
            // interceptors() call.
            if (session.isEnabled) e_2(context) else null
        } else {
            e_2(context)
        }

    override fun interceptors(): List<w> {
        return collectTasks(context, session)
    }
}
