package com.meltadex.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.meltadex.app.screen_splash.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.TimeUnit
import server.StandIn

/**
 * Points the app at its server: the one `meltadex.server` names if given, else the server
 * stand-in (stubs/server), started on a free port of this machine.
 * Starts the app as the launcher does: the Application comes from the manifest (Robolectric
 * creates it before the test), SplashActivity gets the launcher intent, the main looper runs until
 * the splash has routed, and the activity it started is launched in its turn.
 */
object AppLaunch {
    class Result(
        val splash: ActivityController<SplashActivity>,
        val started: Intent?,
        val screen: ActivityController<out Activity>?,
        /** What stopped the splash from routing, if anything did. */
        val failure: Throwable? = null,
    )

    fun launcherIntent(app: Application): Intent =
        app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity::class.java)

    private const val OWN = "meltadex.server.stand-in"

    /** The server's URL; starts the stand-in and sets `meltadex.server` unless that was given. */
    fun server(): String {
        val given = System.getProperty("meltadex.server")
        if (given != null && (System.getProperty(OWN) == null || given == StandIn.url)) return given
        return StandIn.start().also {
            System.setProperty("meltadex.server", it)
            System.setProperty(OWN, it)
        }
    }

    /** The stand-in with no state (each test starts on an empty server). */
    fun freshServer() {
        server()
        StandIn.reset()
    }

    fun start(): Result {
        server()
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcherIntent(app)).setup()
        val looper = shadowOf(Looper.getMainLooper())
        var started: Intent? = null
        // Routing may wait on delayed main-looper work (the splash's spinner, Rx on the main thread).
        try {
            for (i in 0 until 50) {
                looper.idle()
                // Intents for the system's own screens (a permission prompt) carry no component.
                started = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component != null }
                if (started != null) break
                looper.idleFor(100, TimeUnit.MILLISECONDS)
                // Background work (Rx io threads) runs in real time: give it time to post back.
                Thread.sleep(100)
            }
        } catch (e: Exception) {
            return Result(splash, null, null, e)
        }
        val screen = started?.component?.let { component ->
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(component.className) as Class<out Activity>
            Robolectric.buildActivity(cls, started).setup().also { looper.idle() }
        }
        return Result(splash, started, screen)
    }
}

/**
 * Runs a test against the server stand-in: before Robolectric creates the test's Application
 * (whose Koin singletons fix the server URL) the stand-in is started, or emptied, and named in
 * `meltadex.server` (AppLaunch.freshServer). Tests that read or set the stand-in's state use it.
 * The emulated device has no biometric hardware: this host has no AndroidKeyStore to keep a
 * biometric key in.
 */
class AppRunner(testClass: Class<*>) : org.robolectric.RobolectricTestRunner(testClass) {
    override fun getTestLifecycleClass(): Class<out org.robolectric.TestLifecycle> = FreshServer::class.java

    /**
     * Each test runs in a sandbox of its own, as the app runs in a process of its own: the app's
     * process-wide objects (FolderTypes, SessionTracker ...) keep the first Koin graph they saw.
     */
    override fun createClassLoaderConfig(method: org.junit.runners.model.FrameworkMethod) =
        org.robolectric.internal.bytecode.InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquireClass("process.${processes.incrementAndGet()}").build()

    private companion object {
        val processes = java.util.concurrent.atomic.AtomicInteger()
    }

    /** A test marked [OnEmulator] runs on a device with the Android emulator's build properties, set before the app starts. */
    override fun beforeTest(sandbox: org.robolectric.internal.bytecode.Sandbox, method: org.junit.runners.model.FrameworkMethod, bootstrappedMethod: java.lang.reflect.Method) {
        if (method.getAnnotation(OnEmulator::class.java) != null) {
            org.robolectric.util.ReflectionHelpers.setStaticField(sandbox.bootstrappedClass<Any>(android.os.Build::class.java), "HARDWARE", "ranchu")
        }
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    class FreshServer : org.robolectric.DefaultTestLifecycle() {
        init {
            AppLaunch.freshServer()
        }

        override fun afterTest(method: java.lang.reflect.Method) {
            super.afterTest(method)
            StandIn.stop()
        }

        override fun beforeTest(method: java.lang.reflect.Method) {
            super.beforeTest(method)
            val app = RuntimeEnvironment.getApplication()
            org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowBiometricManager>(
                app.getSystemService(android.hardware.biometrics.BiometricManager::class.java),
            ).setCanAuthenticate(false)
            // The device is online, on Wi-Fi with internet (the app checks both before server work).
            val connectivity = app.getSystemService(android.net.ConnectivityManager::class.java)!!
            val wifi = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().also {
                org.robolectric.Shadows.shadowOf(it).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI)
                org.robolectric.Shadows.shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
            org.robolectric.Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        }
    }
}

/** The test's device is the Android emulator (its build properties), from before the app starts (AppRunner). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class OnEmulator
