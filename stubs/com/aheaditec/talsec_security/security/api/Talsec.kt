// Stand-in for TalsecSecurity-Community (com.aheaditec.talsec_security), which no registry serves.
package com.aheaditec.talsec_security.security.api

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Debug
import java.io.File

/**
 * Starts the threat checks. This stand-in checks only what this device really shows: a debugger
 * attached, the Android emulator's build properties, an su binary on the system paths. It finds
 * no hook, tampering, untrusted installer, device binding or obfuscation issue. Each threat found
 * goes to the registered [ThreatListener]s as a broadcast, so it arrives after start returns.
 */
object Talsec {
    internal const val ACTION = "com.aheaditec.talsec_security.THREAT"
    internal const val EXTRA_THREAT = "threat"

    private val emulatorHardware = setOf("goldfish", "ranchu")

    private val suPaths = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su")

    @JvmStatic
    fun start(context: Context, config: TalsecConfig) {
        val threats = mutableListOf<String>()
        if (Debug.isDebuggerConnected()) threats += "debugger"
        if (isEmulator()) threats += "emulator"
        if (suPaths.any { File(it).exists() }) threats += "root"
        for (threat in threats) {
            context.sendBroadcast(Intent(ACTION).setPackage(context.packageName).putExtra(EXTRA_THREAT, threat))
        }
    }

    private fun isEmulator(): Boolean =
        Build.HARDWARE in emulatorHardware ||
            Build.FINGERPRINT.startsWith("generic") ||
            Build.PRODUCT.startsWith("sdk_gphone") ||
            Build.MODEL.contains("Emulator") ||
            Build.MODEL.startsWith("Android SDK built for")
}
