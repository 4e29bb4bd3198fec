// Stand-in for TalsecSecurity-Community (com.aheaditec.talsec_security), which no registry serves.
package com.aheaditec.talsec_security.security.api

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/**
 * Passes the threats that [Talsec.start] finds to its callback once registered.
 */
class ThreatListener(private val callback: ThreatDetected) {

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.getStringExtra(Talsec.EXTRA_THREAT)) {
                "debugger" -> callback.onDebuggerDetected()
                "emulator" -> callback.onEmulatorDetected()
                "root" -> callback.onRootDetected()
            }
        }
    }

    fun registerListener(context: Context) {
        ContextCompat.registerReceiver(context, receiver, IntentFilter(Talsec.ACTION), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    fun unregisterListener(context: Context) {
        context.unregisterReceiver(receiver)
    }

    interface ThreatDetected {
        fun onDebuggerDetected()
        fun onDeviceBindingDetected()
        fun onUntrustedInstallationSourceDetected()
        fun onHookDetected()
        fun onEmulatorDetected()
        fun onTamperDetected()
        fun onRootDetected()
        fun onObfuscationIssuesDetected()
    }
}
