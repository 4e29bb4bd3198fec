package com.meltadex.app.account

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.meltadex.android.R
import com.meltadex.app.Journeys
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import org.robolectric.Shadows.shadowOf

/** Steps of the account, team and settings jobs, on top of [Journeys]. */
object AccountSteps {
    /** Opens the drawer and taps the item with this label. */
    fun openDrawerItem(main: MainActivityMVVM, label: String) {
        Journeys.openDrawer(main)
        tapRow(main.requireViewById(R.id.drawerMenuRecyclerView), label)
        // The app closes the drawer; as it opened, it slides on frames this host doesn't draw.
        val drawer = main.requireViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.drawer)
        repeat(60) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(16, java.util.concurrent.TimeUnit.MILLISECONDS)
            drawer.computeScroll()
        }
        Journeys.settle(3)
    }

    /** Taps the row of the list that shows [text], scrolling the list to it as a user does. */
    fun tapRow(list: RecyclerView, text: String) {
        list.scrollToPosition(0)
        Journeys.settle(0)
        var row: View? = null
        for (i in 0 until 20) {
            row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in Journeys.texts(it) }
            if (row != null || !list.canScrollVertically(1)) break
            list.scrollBy(0, list.height / 2)
            Journeys.settle(0)
        }
        (row ?: error("no row '$text' in ${Journeys.texts(list)}")).performClick()
        Journeys.settle(2)
    }

    /** The texts of the list's rows. */
    fun rows(list: RecyclerView): List<List<String>> = (0 until list.childCount).map { Journeys.texts(list.getChildAt(it)) }

    /** The dialog the app shows in [fm] (waiting for it). */
    fun dialog(fm: FragmentManager): DialogFragment {
        Journeys.settle(5) { fm.fragments.any { it is DialogFragment && it.dialog?.isShowing == true } }
        return fm.fragments.filterIsInstance<DialogFragment>().last { it.dialog?.isShowing == true }
    }

    /** The texts the dialog shows. */
    fun texts(dialog: DialogFragment): List<String> = Journeys.texts(dialog.dialog!!.window!!.decorView)

    /** Taps the view under [root] that shows [text] (its first clickable one, itself or a parent). */
    fun tapText(root: View, text: String) {
        fun find(v: View): View? = when {
            !v.isShown -> null
            v is android.widget.TextView && v.text.toString() == text -> v
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var view: View = find(root) ?: error("'$text' is not shown: ${Journeys.texts(root)}")
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
        Journeys.settle(2)
    }

    /** Taps the item with this text in the sheet or dialog the app shows in [fm]. */
    fun tapInDialog(fm: FragmentManager, text: String) = tapText(dialog(fm).dialog!!.window!!.decorView, text)

    /** Taps the dialog's button with this id. */
    fun tap(dialog: DialogFragment, id: Int) {
        dialog.dialog!!.findViewById<View>(id)!!.performClick()
        Journeys.settle(2)
    }

    /** Types [text] into the field (which has the focus, as on a device) and presses the keyboard's Done. */
    fun typeAndDone(activity: Activity, id: Int, text: String) {
        val field = activity.requireViewById<EditText>(id)
        field.requestFocus()
        shadowOf(activity).setCurrentFocus(field)
        field.setText(text)
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        Journeys.settle(2)
    }

    /** The intents the app started since the last look (screens, browser, mail, store ...). */
    fun startedIntents(): List<Intent> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return generateSequence { app.nextStartedActivity }.toList()
    }

    /** Puts an app on the device that answers [filter] (a browser, a mail app, the store). */
    fun installApp(filter: IntentFilter, pkg: String) {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val component = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(component)
        pm.addIntentFilterForActivity(component, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    /** Puts a web browser on the device. */
    fun installBrowser() = installApp(
        IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("http"); addDataScheme("https") },
        "org.example.browser",
    )

    /**
     * Hands the result [screen] finished with back to [caller] and brings the caller back to the
     * front, as the system does (it stopped while the screen was on top, gets the result, restarts
     * and resumes).
     */
    fun returnResult(caller: Activity, screen: Activity) {
        check(screen.isFinishing) { "${screen.javaClass.simpleName} did not finish" }
        val shadow = shadowOf(screen)
        fun call(name: String, vararg args: ReflectionHelpers.ClassParameter<*>) =
            ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, caller, name, *args)
        val reason = ReflectionHelpers.ClassParameter.from(String::class.java, "returnResult")
        call("performPause")
        call("performStop", ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, false), reason)
        shadowOf(caller).receiveResult(screen.intent, shadow.resultCode, shadow.resultIntent)
        call("performRestart", ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, true))
        call("performResume", ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, false), reason)
        Journeys.settle(3)
    }
}
