package com.meltadex.app.platform

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf

/** Small helpers for the platform job tests: views by their shown text, and letting the app's work settle. */
object Screens {
    /** The views under [root] (itself included), depth first. */
    fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The shown text view whose text is [text]; null when none shows it. */
    fun withText(root: View, text: CharSequence): TextView? =
        views(root).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text.toString() }

    /** Taps the main screen's drawer entry titled [title] (the drawer open), scrolled to as a user would. */
    fun tapDrawerItem(main: android.app.Activity, title: String) {
        val list = main.requireViewById<androidx.recyclerview.widget.RecyclerView>(com.meltadex.android.R.id.drawerMenuRecyclerView)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        com.meltadex.app.Journeys.settle(1)
        var row: View = withText(list, title) ?: error("no drawer entry $title: ${com.meltadex.app.Journeys.texts(list)}")
        while (!row.hasOnClickListeners() && row.parent is View) row = row.parent as View
        row.performClick()
    }

    /** Runs the main looper while background work (Rx io threads, the stand-in) posts back. */
    fun settle(rounds: Int = 10) {
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
