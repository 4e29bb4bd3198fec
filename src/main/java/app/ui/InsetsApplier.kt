/*
 * Keeps a view's padding or margins offset by system window insets. Each apply function snapshots
 * the view's starting indent once and installs an insets listener. On each dispatch the listener
 * recomputes snapshot plus current insets, writes the result back, calls onApplied, and passes the
 * insets on unconsumed; applyWhenAttached then requests a dispatch. consumeInsetsInGroup instead
 * fans the same insets out to every child. A view holds one such listener, so a second apply
 * function replaces the first.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun View.applyBottomInsets(
    mode: InsetsMode = InsetsMode.PaddingMode,
    onApplied: () -> Unit = {}
) {
    // Taken once, outside the listener, because the listener can run many times and adding insets
    // to the current padding would grow it on every pass.
    val initial = when (mode) {
        is InsetsMode.PaddingMode -> paddingMargins()
        is InsetsMode.MarginMode -> layoutMargins()
    }.bottom

    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val ime = insets.isVisible(WindowInsetsCompat.Type.ime())
        val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        // Only the keyboard counts here: an initial 16 with a 300 keyboard gives 316, and hiding
        // the keyboard returns it to 16.
        val bottom = initial + if (ime) imeBottom else 0

        when (mode) {
            is InsetsMode.PaddingMode -> {
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottom)
            }
            is InsetsMode.MarginMode -> {
                // MarginMode requires MarginLayoutParams; other params make this cast throw,
                // unlike the as? in layoutMargins.
                val lp = v.layoutParams as ViewGroup.MarginLayoutParams
                lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, bottom)
                // Reassigning the params makes the view lay out again with the new margin.
                v.layoutParams = lp
            }
        }

        onApplied()
        // Returned unconsumed so later views still receive the same insets.
        insets
    }

    applyWhenAttached()
}

fun View.applyInsets(
    mode: InsetsMode = InsetsMode.PaddingMode,
    withIme: Boolean = true,
    onApplied: () -> Unit = {}
) {
    // All four sides are snapshotted, though only left, right and bottom are changed later.
    val initial = when (mode) {
        is InsetsMode.PaddingMode -> paddingMargins()
        is InsetsMode.MarginMode -> layoutMargins()
    }

    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val ime = insets.isVisible(WindowInsetsCompat.Type.ime())
        val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars())

        // While the keyboard is shown, only its height is added; otherwise the navigation bar insets.
        val bars = if (ime && withIme) {
            EditorDataState(bottom = imeBottom)
        } else {
            EditorDataState(left = nav.left, right = nav.right, bottom = nav.bottom)
        }

        // Example: an initial bottom of 8 with a 48 navigation bar and no keyboard gives 56. When
        // withIme is false, the navigation bar is used even while the keyboard shows.
        val bottom = initial.bottom + bars.bottom
        val left = initial.left + bars.left
        val end = initial.right + bars.right

        when (mode) {
            is InsetsMode.PaddingMode -> {
                // Top padding is read live, so this function leaves it to whatever else sets it.
                v.setPadding(left, v.paddingTop, end, bottom)
            }

            is InsetsMode.MarginMode -> {
                val lp = v.layoutParams as ViewGroup.MarginLayoutParams
                lp.setMargins(left, lp.topMargin, end, bottom)
                v.layoutParams = lp
            }
        }

        onApplied()
        insets
    }

    applyWhenAttached()
}

fun View.applyTopInsets(
    mode: InsetsMode = InsetsMode.PaddingMode,
    onApplied: () -> Unit = {}
) {
    val initialTop = when (mode) {
        is InsetsMode.PaddingMode -> paddingMargins().top
        is InsetsMode.MarginMode -> layoutMargins().top
    }

    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val status = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        // Only the status bar height is added, e.g. 0 + 24 = 24; the other sides keep their
        // current values.
        val top = initialTop + status

        when (mode) {
            is InsetsMode.PaddingMode -> {
                v.setPadding(v.paddingLeft, top, v.paddingRight, v.paddingBottom)
            }
            is InsetsMode.MarginMode -> {
                val lp = v.layoutParams as ViewGroup.MarginLayoutParams
                lp.setMargins(lp.leftMargin, top, lp.rightMargin, lp.bottomMargin)
                v.layoutParams = lp
            }
        }

        onApplied()
        insets
    }

    applyWhenAttached()
}

fun ViewGroup.consumeInsetsInGroup() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        var consumed = false
        // Every child gets the same incoming insets, so one child consuming them does not hide
        // them from later siblings.
        repeat((v as ViewGroup).childCount) { i ->
            val child = v.getChildAt(i)
            val childInsets = ViewCompat.dispatchApplyWindowInsets(child, insets)
            if (childInsets.isConsumed) consumed = true
        }
        // If any child consumed them, for instance the second of three, the group reports CONSUMED
        // to its parent.
        if (consumed) WindowInsetsCompat.CONSUMED else insets
    }
}

private fun View.paddingMargins() =
    InitialIndent(paddingLeft, paddingTop, paddingRight, paddingBottom)

private fun View.layoutMargins(): InitialIndent {
    // Params without margins count as zero on every side; start and end margins are read rather
    // than left and right.
    val lp = layoutParams as? ViewGroup.MarginLayoutParams
    return InitialIndent(
        lp?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0,
        lp?.topMargin ?: 0,
        lp?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0,
        lp?.bottomMargin ?: 0
    )
}

fun View.applyWhenAttached() {
    // An attached view can request a dispatch now, while a detached one waits for attachment.
    if (isAttachedToWindow) {
        requestApplyInsets()
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Removed first so the request fires only on the first attach.
                v.removeOnAttachStateChangeListener(this)
                v.requestApplyInsets()
            }
            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }
}
