package com.meltadex.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.meltadex.android.R
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import com.meltadex.auth.WelcomeActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.AuthCalls
import server.StandIn
import java.util.concurrent.TimeUnit

/**
 * A user's ways through the app's own screens, for the job tests: type into the real fields, tap
 * the real buttons, let the main looper and the Rx io threads run, follow the screens the app
 * starts. The server is the stand-in (AppLaunch.freshServer per test).
 */
object Journeys {
    /** Runs the main looper (and gives background threads real time) until [done] or [seconds] pass. */
    fun settle(seconds: Int = 10, done: () -> Boolean = { false }): Boolean {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(seconds * 10) {
            looper.idle()
            if (done()) return true
            looper.idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(100)
        }
        looper.idle()
        return done()
    }

    /** The controller of the screen opened last (to leave and return to it). */
    var last: org.robolectric.android.controller.ActivityController<out Activity>? = null
        private set

    /** The next screen the app starts (waiting for it), opened as the system would open it. */
    fun nextScreen(seconds: Int = 10): Activity {
        val app = RuntimeEnvironment.getApplication()
        // Intents for the system's own screens (the permission prompt) carry no component: skipped.
        fun next(): Intent? {
            while (true) {
                val intent = shadowOf(app).peekNextStartedActivity() ?: return null
                if (intent.component != null) return intent
                shadowOf(app).nextStartedActivity
            }
        }
        settle(seconds) { next() != null }
        val intent = next()?.also { shadowOf(app).nextStartedActivity } ?: error("no screen was started; stand-in calls: ${StandIn.calls}")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(cls, intent).also { last = it }.setup().get().also { settle(1) }
    }

    /** Waits for the app to start a screen of type [T] (skipping others it starts on the way) and opens it. */
    inline fun <reified T : Activity> await(seconds: Int = 20): T {
        val seen = mutableListOf<String>()
        repeat(5) {
            val screen = nextScreen(seconds)
            if (screen is T) return screen
            seen += screen.javaClass.name
        }
        error("${T::class.java.name} did not open; opened: $seen; stand-in calls: ${StandIn.calls}")
    }

    fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<EditText>(id)!!.setText(text)
    }

    fun tap(activity: Activity, id: Int) {
        val view = activity.findViewById<View>(id)!!
        // As a user can: scrolled to, the view shows on the screen (not hidden, not cut off).
        view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height), true)
        settle(0)
        check(view.isShown && view.getGlobalVisibleRect(android.graphics.Rect())) { "${view.resources.getResourceEntryName(id)} is not on screen" }
        view.performClick()
        settle(1)
    }

    fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id)!!.text.toString()

    /** The texts of the shown text views under [root], in layout order. */
    fun texts(root: View): List<String> = when {
        !root.isShown -> emptyList()
        root is android.view.ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        root is TextView -> listOf(root.text.toString())
        else -> emptyList()
    }

    /** The shown clickable view under [root] that shows [text] (a button, or a list row). */
    fun viewWithText(root: View, text: String): View? = when {
        !root.isShown -> null
        root is TextView && root.text.toString() == text ->
            generateSequence(root as View) { it.parent as? View }.takeWhile { it !== root.rootView }.firstOrNull { it.isClickable }
        root is android.view.ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { viewWithText(root.getChildAt(it), text) }
        else -> null
    }

    /** Taps what shows [text] on the screen. */
    fun tapText(activity: Activity, text: String) {
        val view = viewWithText(activity.window.decorView, text) ?: error("no \"$text\" to tap: ${texts(activity.window.decorView)}")
        view.performClick()
        settle(1)
    }

    /** Taps the button labelled [label] in the dialog on top. */
    fun tapInDialog(label: String) {
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() ?: error("no dialog shows")
        val button = viewWithText(dialog.window!!.decorView, label) ?: error("no \"$label\" in the dialog: ${texts(dialog.window!!.decorView)}")
        button.performClick()
        settle(1)
    }

    /** The last message the app showed as a toast. */
    fun toast(): String? = org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.toString()

    /** Opens the main screen's drawer with the toolbar's menu button, as a user does. */
    fun openDrawer(main: MainActivityMVVM) {
        val toolbar = main.requireViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        val button = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
            .first { it is android.widget.ImageButton && it.contentDescription == toolbar.navigationContentDescription }
        button.performClick()
        // The drawer slides in on the screen's frames; this host draws none, so the frames' scroll
        // step runs here until it has settled.
        val drawer = main.requireViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.drawer)
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS)
            drawer.computeScroll()
        }
        settle(1)
        check(drawer.isDrawerOpen(androidx.core.view.GravityCompat.START)) { "the drawer did not open" }
    }

    /** An instance from the app's Koin graph (its storage, its services). */
    inline fun <reified T : Any> app(): T = org.koin.java.KoinJavaComponent.get(T::class.java)

    /** The stand-in's auth area: accounts, tokens, devices, outbox. */
    val auth: AuthCalls get() = StandIn.area<AuthCalls>()

    /** An account on the stand-in, as made by sign-up. */
    fun account(email: String = "ada@example.com", password: String = "secret-1"): AuthCalls.Account =
        auth.register(email, password)

    /** Types the e-mail and password into the sign-in form and taps Continue. */
    fun submitSignIn(signIn: Activity, email: String, password: String) {
        type(signIn, R.id.email_input, email)
        type(signIn, R.id.password_input, password)
        tap(signIn, R.id.button_primary)
    }

    /** From the app's start to its sign-in screen (welcome, its sign-in button). */
    fun openSignIn(): Activity {
        val welcome = AppLaunch.start().screen!!.get()
        assertEquals(WelcomeActivity::class.java, welcome.javaClass)
        tap(welcome, R.id.button_primary)
        return nextScreen()
    }

    /** From the app's start: welcome, sign-in, the main screen (opened whole). */
    fun signIn(email: String, password: String): MainActivityMVVM {
        submitSignIn(openSignIn(), email, password)
        return await<MainActivityMVVM>().also { settle(2) }
    }
}
