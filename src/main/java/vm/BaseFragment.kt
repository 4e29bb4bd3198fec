package vm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cleveroad.slidingtutorial.Direction
import com.cleveroad.slidingtutorial.PageOptions
import com.cleveroad.slidingtutorial.TutorialPageOptionsProvider

/**
 * Base of the tutorial screens: shows the pages a subclass describes in a pager, shifts each
 * page's items while the pages are swiped, and tells a listener whether the last page is showing.
 */
abstract class BaseFragment : Fragment() {

    abstract fun getPageOptionsProvider(): TutorialPageOptionsProvider

    abstract fun getPagesCount(): Int

    private var pager: ViewPager? = null

    private var onLastPage: ((Boolean) -> Unit)? = null

    fun setOnLastPageListener(listener: (Boolean) -> Unit) {
        onLastPage = listener
    }

    /** Does nothing on the last page. */
    fun showNextPage() {
        pager?.let { it.currentItem = it.currentItem + 1 }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val provider = getPageOptionsProvider()
        val pages = List(getPagesCount()) { provider.provide(it) }
        return ViewPager(inflater.context).apply {
            id = View.generateViewId()
            adapter = PagesAdapter(pages)
            setPageTransformer(false) { page, offset -> shiftItems(page, offset) }
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    onLastPage?.invoke(position == pages.lastIndex)
                }
            })
        }.also { pager = it }
    }

    override fun onDestroyView() {
        pager = null
        super.onDestroyView()
    }

    /**
     * offset runs from -1 (page left of the screen) through 0 (shown) to 1 (right of the screen);
     * each item moves by its share of the page width, in its own direction.
     */
    private fun shiftItems(page: View, offset: Float) {
        val options = page.tag as? PageOptions ?: return
        options.transformItems.forEach { item ->
            val sign = if (item.direction == Direction.LEFT_TO_RIGHT) 1 else -1
            page.findViewById<View>(item.viewResId)?.translationX =
                offset * page.width * item.shiftCoefficient * sign
        }
    }

    private class PagesAdapter(private val pages: List<PageOptions>) : PagerAdapter() {

        override fun getCount(): Int = pages.size

        override fun isViewFromObject(view: View, item: Any): Boolean = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val options = pages[position]
            val page = LayoutInflater.from(container.context).inflate(options.pageLayoutResId, container, false)
            page.tag = options
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }
}
