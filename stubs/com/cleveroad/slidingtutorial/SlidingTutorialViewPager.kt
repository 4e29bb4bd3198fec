// Stand-in for SlidingTutorialViewPager of the slidingtutorial library (com.cleveroad), which no registry serves.
package com.cleveroad.slidingtutorial

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** The tutorial's pager: a plain ViewPager. */
open class SlidingTutorialViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
