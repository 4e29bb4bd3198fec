/*
 * Extends ViewPager so swiping can be turned off entirely through setSwipeEnable, or blocked per
 * direction by the current page's fragment when that fragment implements SwipeInterceptor.
 * currentPage mirrors the selected page: both setCurrentItem overloads set it before delegating,
 * and a page change listener updates it after swipes. canScroll asks the fragment at currentPage,
 * found by its adapter tag or, failing that, through the adapter's instantiateItem.
 */
package com.meltadex.editor.ui.views

import adapters.StateAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import zoom.PageEvent

class PdfViewPager : ViewPager {

    var currentPage = 0
    private var swipeEnabled: Boolean = true

    constructor(context: Context) : super(context) {
        registerPageSelectionSync()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        registerPageSelectionSync()
    }

    interface SwipeInterceptor {
        fun allowSwipe(event: PageEvent): Boolean
    }

    /**
     * Keeps currentPage equal to the selected page when the pager reports a page change, e.g. after
     * a swipe; setCurrentItem sets currentPage itself.
     */
    private fun registerPageSelectionSync() {
        addOnPageChangeListener(
            object : OnPageChangeListener {
                override fun onPageScrollStateChanged(position: Int) = Unit

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) = Unit

                override fun onPageSelected(position: Int) {
                    this@PdfViewPager.currentPage = position
                }
            }
        )
    }

    /**
     * The state-adapter lookup is used only when no fragment is found under the expected tag. A
     * fragment that is not a SwipeInterceptor, or no fragment at all, lets the swipe through.
     */
    private fun canSwipe(event: PageEvent): Boolean {
        val current = findFragmentAt(currentPage)
            ?: getCurrentFragmentFromStateAdapter()
        return (current as? SwipeInterceptor)?.allowSwipe(event) ?: true
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        // currentPage is set before the pager moves, so it already holds the new item
        // during the switch.
        currentPage = item
        super.setCurrentItem(item, smoothScroll)
    }

    /**
     * The tag is "android:switcher:" plus the view id and the item tag, or the position number
     * when the adapter gives no tag. If the adapter is not a StateAdapter, there is no fragment
     * manager and the result is null.
     */
    fun findFragmentAt(position: Int): Fragment? {
        val tag = adapter
            ?.let { it as? StateAdapter }
            ?.tagAt(position)
            ?: position.toString()
        return adapter
            ?.let { it as? StateAdapter }
            ?.fragmentManager()
            ?.findFragmentByTag("android:switcher:" + id + ":" + tag)
    }

    /**
     * ViewPager treats true as a child scrolling and then does not start a page drag, so a blocked
     * direction answers true. Child views are never checked, and a dx of 0 also answers true.
     */
    override fun canScroll(
        v: View?,
        checkV: Boolean,
        dx: Int,
        x: Int,
        y: Int
    ): Boolean = when {
        dx > 0 -> !canSwipe(PageEvent.LEFT)
        dx < 0 -> !canSwipe(PageEvent.RIGHT)
        else -> true
    }

    fun getCurrentFragmentFromStateAdapter(): Fragment? {
        return adapter?.instantiateItem(this, currentItem) as? Fragment
    }

    /**
     * An IllegalArgumentException thrown while intercepting is logged, and the event is then left
     * to the children instead of crashing the view.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return try {
            if (swipeEnabled) {
                super.onInterceptTouchEvent(event)
            } else {
                false
            }
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
            false
        }
    }

    override fun setCurrentItem(item: Int) {
        currentPage = item
        super.setCurrentItem(item)
    }

    /**
     * This only affects onInterceptTouchEvent, so setCurrentItem still changes pages while swiping
     * is off.
     */
    fun setSwipeEnable(swipeEnabled: Boolean) {
        this.swipeEnabled = swipeEnabled
    }
}
