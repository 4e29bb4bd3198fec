// Stand-in for TalsecSecurity-Community (com.aheaditec.talsec_security), which no registry serves.
package com.aheaditec.talsec_security.security.api

import android.content.Context

/**
 * Passes detected threats to its callback once registered. This stand-in detects none.
 */
class ThreatListener(private val callback: ThreatDetected) {

    fun registerListener(context: Context) {
    }

    fun unregisterListener(context: Context) {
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
