package com.meltadex.app.platform

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf

/** Small helpers for j23's job tests: views by their shown text, and letting the app's work settle. */
object Screens {
    /** The views under [root] (itself included), depth first. */
    fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The shown text view whose text is [text]; null when none shows it. */
    fun withText(root: View, text: CharSequence): TextView? =
        views(root).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text.toString() }

    /** Runs the main looper while background work (Rx io threads, the stand-in) posts back. */
    fun settle(rounds: Int = 10) {
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
