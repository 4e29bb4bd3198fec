/*
 * Supplies the OkHttp interceptor list as zero or one Chucker interceptor. The result depends on
 * the enabled gate and on the session's isEnabled setting.
 */
package app.tasks

import com.chuckerteam.chucker.api.ChuckerInterceptor
import android.content.Context
import app.network.auth.InterceptorProvider
import app.settings2.AppPreferences
import okhttp3.Interceptor

class InviteTaskSource(
    private val context: Context,
    private val session: AppPreferences,
    private val enabled: Boolean
) : InterceptorProvider {

    private fun collectTasks(context: Context, session: AppPreferences): MutableList<Interceptor> {
        val tasks = mutableListOf<Interceptor>()
        createTask(context, session)?.also { tasks.add(it) }
        return tasks
    }

    // When gated, the interceptor is only created if the session setting allows it
    private fun createTask(context: Context, session: AppPreferences): Interceptor? =
        if (enabled) {
            // For example, enabled true with isEnabled false gives an empty list from
            // interceptors().
            if (session.isEnabled) ChuckerInterceptor.Builder(context).build() else null
        } else {
            // When the gate is off, the interceptor is always built, whatever the session setting.
            ChuckerInterceptor.Builder(context).build()
        }

    /**
     * Each call builds the list again, creating a new ChuckerInterceptor each time.
     */
    override fun interceptors(): List<Interceptor> {
        return collectTasks(context, session)
    }
}
