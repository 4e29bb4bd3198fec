package auth

import android.content.Context
import sdk.SdkSetup

class SdkInitializer(private val context: Context) {

    /**
     * Attach, configure and start run in this order on the same context.
     */
    fun initialize() {
        SdkSetup.apply {
            attach(context)
            configure(context)
            start()
        }
    }

    /** Drops the SDK setup, as logout needs. */
    fun reset() {
        SdkSetup.reset()
    }
}
