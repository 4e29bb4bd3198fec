/*
 * A horizontal strip of PaymentTabView children, one per PlanTabData, whose views are created or
 * rebound in list order so that a child's index matches its tab's index. A click selects the tab,
 * restyles it and its neighbours through tabBackground, and reports the tab's data to the
 * listener. setActiveTab applies the same styling without notifying. One tab at a time is tracked
 * as selected.
 */
package app.tabs

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children

class PlanTabsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {

    fun interface OnTabSelectedListener {
        fun onTabSelected(tab: PlanTabData)
    }

    /**
     * Kept in the same order as the child views, because selectTab looks up data by child index.
     */
    private val tabs = mutableListOf<PlanTabData>()

    /**
     * The tab that deselectTab restores before another one is activated; null until the first
     * activation.
     */
    private var selectedTab: PaymentTabView? = null

    private var listener: OnTabSelectedListener? = null

    init {
        orientation = HORIZONTAL
    }

    fun setOnTabSelectedListener(listener: OnTabSelectedListener) {
        this.listener = listener
    }

    fun setTabs(collection: List<PlanTabData>) {
        tabs.clear()
        tabs.addAll(collection)
        // Existing children are rebound to the first tabs, and only the remaining tabs get new
        // views, appended after them.
        collectUnboundTabs()
            .map(::createTab)
            .forEach(::addView)
    }

    private fun onTabClicked(view: View) = selectTab(view as PaymentTabView)

    private val View.tabIndex: Int
        get() = indexOfChild(this)

    /**
     * Example with 3 children: index 0 gives 2, index 2 gives 0 and index 1 gives 1. With a single
     * child, index 0 matches the first branch and gives 2.
     */
    private fun computeTabBackground(index: Int) = when (index) {
        0 -> 2
        childCount - 1 -> 0
        else -> 1
    }

    /**
     * getChildAt returns null outside 0 until childCount, so a neighbour past either end comes
     * back as null.
     */
    private fun getTabAt(index: Int) = getChildAt(index) as PaymentTabView?

    private fun selectTab(view: PaymentTabView) {
        // Clicking the already selected tab does nothing and does not notify the listener.
        if (!view.isSelected) {
            val viewIndex = view.tabIndex
            val tabModel = tabs[viewIndex]
            activateTab(view, viewIndex)
            listener?.onTabSelected(tabModel)
        }
    }

    // Reuses existing tab views for the first tabs and returns the tabs that still need a view
    private fun collectUnboundTabs(): List<PlanTabData> {
        // A snapshot of the current children, so getOrNull returns null once the list runs past
        // the last existing view.
        val viewsIterator = children.map { it as PaymentTabView }.toList()
        val unboundTabs: MutableList<PlanTabData> = mutableListOf()
        for ((index, tab) in tabs.withIndex()) {
            val view = viewsIterator.getOrNull(index)
            if (view != null) {
                bindTab(view, tab)
            } else {
                unboundTabs += tab
            }
        }
        return unboundTabs
    }

    private fun bindTab(tabView: PaymentTabView, tabData: PlanTabData): PaymentTabView {
        return tabView.apply {
            // Weight 1 on every tab lets the horizontal layout split the leftover width evenly.
            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            params.weight = 1f

            setLabel(tabData.slogan.text, tabData.slogan.color)

            titleText = tabData.title
            valueText = tabData.value

            layoutParams = params
            // Set on every bind, rebinds included, replacing any earlier listener.
            setOnClickListener(::onTabClicked)
        }
    }

    private fun createTab(tabData: PlanTabData): PaymentTabView {
        return PaymentTabView(context).let { bindTab(it, tabData) }
    }

    private fun activateTab(tabView: PaymentTabView, tabIndex: Int) {
        // Must run before selectedTab changes, since deselectTab reads the previous tab to reset
        // it and its neighbours to 1.
        deselectTab()
        selectedTab = tabView
        with(tabView) {
            isSelected = true
            tabBackground = computeTabBackground(tabIndex)
        }
        val before = getTabAt(tabIndex - 1)
        val after = getTabAt(tabIndex + 1)
        // Example: with three tabs, activating index 1 leaves tab 0 at 2, tab 1 at 1 and tab 2 at
        // 0. Activating index 0 gives tab 0 at 2 and tab 1 at 0, while tab 2 keeps its earlier
        // value.
        before?.tabBackground = 2
        after?.tabBackground = 0
    }

    private fun deselectTab() {
        val current = selectedTab ?: return
        val index = current.tabIndex
        val before = getTabAt(index - 1)
        val after = getTabAt(index + 1)
        current.isSelected = false
        current.tabBackground = 1
        before?.tabBackground = 1
        after?.tabBackground = 1
    }

    /**
     * Unlike a click, this skips the already-selected check and never calls the listener.
     */
    fun setActiveTab(index: Int) = activateTab(getChildAt(index) as PaymentTabView, index)

}
