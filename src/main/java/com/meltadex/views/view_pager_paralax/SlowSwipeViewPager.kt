/*
 * Selects pager items with a forced smooth scroll by calling ViewPager's non-public
 * setCurrentItemInternal through reflection; if the reflective call fails, it falls back to the
 * normal setCurrentItem.
 */
package com.meltadex.views.view_pager_paralax

import android.content.Context
import android.util.AttributeSet
import com.cleveroad.slidingtutorial.SlidingTutorialViewPager

class SlowSwipeViewPager @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SlidingTutorialViewPager(context, attrs)  {

    /**
     * The smoothScroll argument is only honoured on the fallback path.
     */
    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        try {
            // Calls ViewPager's internal scroll method to always smooth-scroll with a fixed velocity of 700
            val viewpager = androidx.viewpager.widget.ViewPager::class.java
            // Lookup needs the exact parameter types (int, boolean, boolean, int); any mismatch
            // throws NoSuchMethodException, which the catch handles.
            val scroller = viewpager.getDeclaredMethod(
                "setCurrentItemInternal",
                *arrayOf(Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            )
            // Needed because the method is not public; without it, invoke throws
            // IllegalAccessException.
            scroller.setAccessible(true)
            scroller.invoke(this, item, true, true, 700)
        } catch (e: Exception) {
            e.printStackTrace()
            super.setCurrentItem(item, smoothScroll)
        }

    }

}
