package sdk

import android.content.Context

/**
 * One-time setup of the sign-in SDK: attach the app context, configure it for that context, then
 * start it. Each step runs once; later calls keep the first setup.
 */
object SdkSetup {

    @Volatile
    private var appContext: Context? = null

    @Volatile
    private var configured = false

    @Volatile
    var isStarted: Boolean = false
        private set

    fun attach(context: Context) {
        if (appContext == null) appContext = context.applicationContext ?: context
    }

    fun configure(context: Context) {
        attach(context)
        configured = true
    }

    fun start() {
        isStarted = appContext != null && configured
    }

    /** Drops the setup (on logout); the next attach/configure/start sets it up again. */
    fun reset() {
        appContext = null
        configured = false
        isStarted = false
    }
}
