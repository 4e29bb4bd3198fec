package com.meltadex.app.signing

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.meltadex.android.R
import com.meltadex.app.Journeys
import com.meltadex.signature_wizard.drawing.SignatureWizardActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import java.io.File

/**
 * A user's steps on the signing screens: sheets and dialogs the app
 * shows, screens it starts for a result, what the device's other apps (picker, crop screen) hand
 * back.
 */
object SigningSteps {
    private fun fragments(fragments: List<Fragment>): List<Fragment> =
        fragments.flatMap { listOf(it) + fragments(it.childFragmentManager.fragments) }

    /** The window of the dialog or sheet the screen shows on top. */
    fun dialog(activity: FragmentActivity): View =
        fragments(activity.supportFragmentManager.fragments).filterIsInstance<DialogFragment>()
            .lastOrNull { it.dialog?.isShowing == true }?.dialog?.window?.decorView
            ?: error("no dialog is shown on ${activity.javaClass.simpleName}")

    fun find(root: View, text: String): TextView? = when {
        root is TextView && root.text.toString() == text && root.isShown -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /** Taps the row or button that shows [text] under [root]. */
    fun tapText(root: View, text: String) {
        var view: View? = find(root, text) ?: error("\"$text\" is not shown; shown: ${Journeys.texts(root)}")
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        Journeys.settle(1)
    }

    /** Taps the item [title] of the popup menu shown last (the editor's More menu); the titles shown are returned. */
    fun tapMenuItem(title: String): List<String> {
        val popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing } ?: error("no menu is shown")
        fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        val list = all(popup.contentView).filterIsInstance<android.widget.ListView>().single()
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        val row = rows.firstOrNull { title in Journeys.texts(it) } ?: error("\"$title\" is not in the menu: ${Journeys.texts(list)}")
        val shown = Journeys.texts(list)
        list.performItemClick(row, list.getPositionForView(row), 0)
        Journeys.settle(2)
        return shown
    }

    /** Draws a stroke across [view] with the finger. */
    fun draw(view: View) {
        fun touch(action: Int, x: Float, y: Float) =
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, view.width * 0.1f, view.height * 0.6f)
        touch(MotionEvent.ACTION_MOVE, view.width * 0.4f, view.height * 0.2f)
        touch(MotionEvent.ACTION_MOVE, view.width * 0.7f, view.height * 0.7f)
        touch(MotionEvent.ACTION_UP, view.width * 0.9f, view.height * 0.3f)
        Journeys.settle(0)
    }

    /** On the signature screen [multi]: Draw a new signature, a stroke drawn and chosen, handed back. */
    fun drawNewSignature(multi: FragmentActivity) {
        Journeys.tap(multi, R.id.first_button)
        tapText(dialog(multi), "Draw a new signature")
        val started = startedForResult(multi)
        val wizard = open<SignatureWizardActivity>(started)
        draw(wizard.requireViewById(R.id.drawerView))
        Journeys.tap(wizard, R.id.iconSecond)
        returnResult(multi, started, wizard)
    }

    /** The screen [activity] started for a result last (waiting for it). */
    fun startedForResult(activity: Activity): ShadowActivity.IntentForResult {
        Journeys.settle(10) { shadowOf(activity).peekNextStartedActivityForResult() != null }
        return shadowOf(activity).nextStartedActivityForResult ?: error("${activity.javaClass.simpleName} started no screen")
    }

    /** Opens the app's own screen that [activity] started for a result. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(started: ShadowActivity.IntentForResult): T {
        val cls = Class.forName(started.intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, started.intent).setup().get().also { Journeys.settle(1) }
    }

    /** Save here on the cloud screen [cloud] that [caller] opened for [started] ([signIn]: a sign-in the cloud asks for then); its result handed back. */
    fun saveHere(caller: Activity, started: ShadowActivity.IntentForResult, cloud: Activity, signIn: () -> Unit = {}) {
        Journeys.settle(5) { "Save here" in Journeys.texts(cloud.window.decorView) }
        Journeys.tapText(cloud, "Save here")
        signIn()
        Journeys.settle(5) { cloud.isFinishing }
        returnResult(caller, started, cloud)
    }

    /** Gives [caller] the result [screen] finished with, as the system does. */
    fun returnResult(caller: Activity, started: ShadowActivity.IntentForResult, screen: Activity) {
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        Journeys.settle(3)
    }

    /** What another app (picker, crop screen) hands back to [caller] for [started]. */
    fun answer(caller: Activity, started: ShadowActivity.IntentForResult, resultCode: Int, data: Intent?) {
        shadowOf(caller).receiveResult(started.intent, resultCode, data)
        Journeys.settle(3)
    }

    /** A photo in the device's storage, as a picker hands it over. */
    fun photo(activity: Activity, name: String = "photo.png"): Uri {
        val file = File(activity.cacheDir, name)
        val bitmap = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }
}
