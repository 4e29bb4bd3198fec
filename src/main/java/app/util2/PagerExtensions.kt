/*
 * Applies an overscroll mode to the ViewPager2's first child, cast to RecyclerView.
 */
package app.util2

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

fun ViewPager2.setOverScrollMode2(mode: Int) {
    (getChildAt(0) as RecyclerView).overScrollMode = mode
}
