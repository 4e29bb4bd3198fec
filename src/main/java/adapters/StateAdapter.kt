package adapters

import androidx.fragment.app.FragmentManager

/**
 * A pager adapter that tells which fragment manager holds its page fragments and the tag each page
 * is kept under, so the pager can find the fragment of a page.
 */
interface StateAdapter {

    fun fragmentManager(): FragmentManager

    fun tagAt(position: Int): String
}
