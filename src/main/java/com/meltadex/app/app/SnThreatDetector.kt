package com.meltadex.app.app

import android.app.Application
import analytics3.AnalyticsEvents
import app.reporting.ErrorReporter
import com.aheaditec.talsec_security.security.api.Talsec
import com.aheaditec.talsec_security.security.api.TalsecConfig
import com.aheaditec.talsec_security.security.api.ThreatListener
import security.ObfuscatedStrings

class SnThreatDetector(
    private val logger: AnalyticsEvents,
    private val crashReporter: ErrorReporter,
) : ThreatListener.ThreatDetected {

    private var onThreatCallback: (() -> Unit)? = null

    private fun configureTalsec(application: Application) {
        val decryptor = ObfuscatedStrings(application)

        val packageName = decryptor.read("d/hx0+RNVYEmU3rxTdiTaC1fB3S3/3lW")
        val certHash =
            decryptor.read("w3j5dTA9uB+zCqne8HHDMf2co6hGrHq6Eun2t+FePH0ycVnkoFXFRO4dYO+v8kxH")
        val watcherMail = decryptor.read("/ZOFtYaVBGQj8/Jd3io+M2KY48ynXLVPrnuHW0hHIkT5THLA+TQE+g==")
        val alternativeStore =
            decryptor.read("YrK8fkMLB2c0RsSTpWy0E93s+xNHvNTqBfkL+MK8D84=")

        // The last argument is true only when BUILD_TYPE equals "Release" ignoring case, so
        // "release" gives true and "debug" gives false. The single values are wrapped in
        // one-element arrays.
        val config = TalsecConfig(
            packageName,
            arrayOf(certHash),
            watcherMail,
            arrayOf(alternativeStore),
            BuildConfig.BUILD_TYPE.equals("Release", ignoreCase = true)
        )

        // The listener is registered before Talsec.start so that reports issued once the checks
        // begin reach this object.
        val receiver = ThreatListener(this)
        receiver.registerListener(application)

        Talsec.start(
            application,
            config
        )
    }

    override fun onRootDetected() {
        // Root is tracked but is neither recorded nor passed to onThreatCallback, so it does not
        // end the process.
        logger.trackAndroidDeviceSecurityError("root_talsec")
    }

    override fun onEmulatorDetected() {
        logger.trackAndroidDeviceSecurityError("emulator_talsec")
        crashReporter.recordException(SnThreatDetectedException("emulator"))
        onThreatCallback?.invoke()
    }

    override fun onDeviceBindingDetected() {
        // nothing to do
    }

    override fun onUntrustedInstallationSourceDetected() {
        logger.trackAndroidDeviceSecurityError("untrusted_source")
        crashReporter.recordException(SnThreatDetectedException("untrusted_source"))
        onThreatCallback?.invoke()
    }

    override fun onDebuggerDetected() {
        logger.trackAndroidDeviceSecurityError("debugger")
        crashReporter.recordException(SnThreatDetectedException("debugger"))
        onThreatCallback?.invoke()
    }

    override fun onHookDetected() {
        // nothing to do
    }

    override fun onObfuscationIssuesDetected() {
        // nothing to do
    }

    override fun onTamperDetected() {
        logger.trackAndroidDeviceSecurityError("tampering")
        crashReporter.recordException(SnThreatDetectedException("tampering"))
        onThreatCallback?.invoke()
    }

    fun startDetection(application: Application, onThreat: () -> Unit) {
        configureTalsec(application)
        // This is stored only after configureTalsec returns, so a report arriving before then sees
        // null and the ?. call skips it.
        onThreatCallback = onThreat
    }

    /**
     * reason is kept only in the message, for example "Threat detected: debugger".
     */
    class SnThreatDetectedException(reason: String) :
        Exception("Threat detected: $reason")
}
