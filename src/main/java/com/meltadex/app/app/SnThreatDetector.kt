package com.meltadex.app.app

import android.app.Application
import analytics3.AnalyticsEvents
import app.reporting.ErrorReporter
import security.ObfuscatedStrings

class SnThreatDetector(
    private val logger: AnalyticsEvents,
    private val crashReporter: ErrorReporter,
) : t6.e_2.b_2 {

    private var onThreatCallback: (() -> Unit)? = null

    private fun configureTalsec(application: Application) {
        val decryptor = ObfuscatedStrings(application)

        val packageName = decryptor.read("d/hx0+RNVYEmU3rxTdiTaC1fB3S3/3lW")
        val certHash =
            decryptor.read("w3j5dTA9uB+zCqne8HHDMf2co6hGrHq6Eun2t+FePH0ycVnkoFXFRO4dYO+v8kxH")
        val watcherMail = decryptor.read("/ZOFtYaVBGQj8/Jd3io+M2KY48ynXLVPrnuHW0hHIkT5THLA+TQE+g==")
        val alternativeStore =
            decryptor.read("YrK8fkMLB2c0RsSTpWy0E93s+xNHvNTqBfkL+MK8D84=")

        // The final flag is true only for a build type named "Release", in any letter case.
        val config = t6.d_2(
            packageName,
            arrayOf(certHash),
            watcherMail,
            arrayOf(alternativeStore),
            BuildConfig.BUILD_TYPE.equals("Release", ignoreCase = true)
        )

        // The receiver is registered before the library starts, so early reports reach this class.
        val receiver = t6.e_2(this)
        receiver.a(application)

        t6.b_2.a(
            application,
            config
        )
    }

    override fun g() {
        // Root is only logged, never recorded as an exception or used to end the process.
        logger.trackAndroidDeviceSecurityError("root_talsec")
    }

    override fun e() {
        logger.trackAndroidDeviceSecurityError("emulator_talsec")
        crashReporter.recordException(SnThreatDetectedException("emulator"))
        onThreatCallback?.invoke()
    }

    override fun b() {
        // nothing to do
    }

    override fun c() {
        logger.trackAndroidDeviceSecurityError("untrusted_source")
        crashReporter.recordException(SnThreatDetectedException("untrusted_source"))
        onThreatCallback?.invoke()
    }

    override fun a() {
        logger.trackAndroidDeviceSecurityError("debugger")
        crashReporter.recordException(SnThreatDetectedException("debugger"))
        onThreatCallback?.invoke()
    }

    override fun d() {
        // nothing to do
    }

    override fun h() {
        // nothing to do
    }

    override fun f() {
        logger.trackAndroidDeviceSecurityError("tampering")
        crashReporter.recordException(SnThreatDetectedException("tampering"))
        onThreatCallback?.invoke()
    }

    /**
     * The callback is set after configuration, so a threat reported during configureTalsec is
     * logged but does not call onThreat.
     */
    fun startDetection(application: Application, onThreat: () -> Unit) {
        configureTalsec(application)
        onThreatCallback = onThreat
    }

    class SnThreatDetectedException(reason: String) :
        Exception("Threat detected: $reason")
}
