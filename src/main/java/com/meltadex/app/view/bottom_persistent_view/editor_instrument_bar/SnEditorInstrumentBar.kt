/*
 * Builds a bottom bar that shows instrument groups as tabs, each backed by an InstrumentListView
 * kept in tabViews. setTabs rebuilds the tabs and views, drops stamp fields and restricted tools
 * when options forbid stamps, and wires item callbacks to the caller. Selecting a tab looks up the
 * view and group by tab position, shows the view through setContent and reports the group to
 * onTabChangeListener. Leaving a tab clears that list's selection and reports null to the
 * selection listener. Positions match tabViews because entries and tabs are added in the same
 * order.
 */
package com.meltadex.app.view.bottom_persistent_view.editor_instrument_bar

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.android.material.tabs.TabLayout
import com.meltadex.android.R
import com.meltadex.app.view.bottom_persistent_view.BasePersistentView
import com.meltadex.app.view.bottom_persistent_view.InstrumentEvent
import com.meltadex.app.view.bottom_persistent_view.InstrumentListView
import com.meltadex.app.view.bottom_persistent_view.InstrumentSelectionListener
import com.meltadex.network.responses.document.fields.FieldType
import pm.InstrumentGroup
import pm.InstrumentOptions
import rw.ViewUtils
import yg.InstrumentTheme
import yj.ToolKind

/**
 * [SnEditorInstrumentBar] composite component to show [EditorInstrument] items. It shows
 * items that's organised in tabs. Every tab presents its items in an [InstrumentListView].
 * Tab has TITLE and DESCRIPTION
 */
class SnEditorInstrumentBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasePersistentView(context, attrs, defStyleAttr), TabLayout.OnTabSelectedListener {
    /**
     * mutableMapOf keeps insertion order, so the i-th entry belongs to the tab at position i. This
     * holds only if each group appears once in setTabs: a repeated key keeps its first slot while
     * a second tab is still added.
     */
    private val tabViews = mutableMapOf<InstrumentGroup, View>()
    private var tabChangeListener: (InstrumentGroup) -> Unit = {}
    private var selectionListener: InstrumentSelectionListener? = null
    private var selectionResetListener: TabLayout.OnTabSelectedListener? = null

    var onTabChangeListener: (InstrumentGroup) -> Unit
        get() = tabChangeListener
        set(value) {
            tabChangeListener = value
        }

    @SuppressLint("InflateParams")
    private fun addTab(group: InstrumentGroup) {
        // The layout is inflated with a null root, so its root layout params are not applied
        // before it becomes the tab's custom view.
        val customView =
            LayoutInflater.from(context).inflate(R.layout.view_instrument_bar_tab_view, null)?.also {
                it.findViewById<TextView>(R.id.tv_tab_title).text = group.title
                it.findViewById<TextView>(R.id.tv_tab_description).text = group.description
            }
        findViewById<TabLayout>(R.id.tab_layout_persistent_view).apply { addTab(newTab().setCustomView(customView)) }
    }

    private fun selectTab(tab: TabLayout.Tab) {
        // Keys and values are read at the same position: position 1 gives the second group added
        // and its list view.
        setContent(tabViews.values.elementAt(tab.position))
        tabChangeListener.invoke(tabViews.keys.elementAt(tab.position))
    }

    private val selectedView: View?
        get() {
            val selected = binding.tabLayout.selectedTabPosition
            // TabLayout reports -1 when no tab is selected, and then there is no view to return.
            return if (selected == -1) {
                null
            } else {
                tabViews.values.elementAt(selected)
            }
        }

    override fun setupTabs(context: Context) {
        ViewUtils.configureTabLayout(binding.tabLayout)
        binding.tabLayout.addOnTabSelectedListener(this)
    }

    fun clearSelection() {
        // Only list views have a selection to clear; any other view, or no selected tab, leaves
        // the listener uncalled.
        when (val view = selectedView) {
            is InstrumentListView -> {
                view.clearSelection()
                selectionListener?.onInstrumentSelected(null)
            }
        }
    }

    /**
     * Set the tabs for the bar.
     * @param groups List of tabs
     */
    @Suppress("ComplexMethod")
    fun setTabs(
        groups: List<InstrumentGroup>,
        theme: InstrumentTheme,
        options: InstrumentOptions = InstrumentOptions(),
        onInstrumentSelected: (InstrumentEvent) -> Unit = {},
        listener: InstrumentSelectionListener? = null
    ) {
        selectionListener = listener
        // The listener registered by an earlier call is replaced, so each tab change sends null
        // only to the listener that was passed in last.
        selectionResetListener?.let { binding.tabLayout.removeOnTabSelectedListener(it) }
        selectionResetListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                listener?.onInstrumentSelected(null)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        }.also { binding.tabLayout.addOnTabSelectedListener(it) }

        // An empty list hides the bar, but nothing here makes it visible again for a later
        // non-empty list.
        if (groups.isEmpty()) ViewUtils.hide(this)

        binding.tabLayout.removeAllTabs()
        tabViews.clear()
        groups.forEach { group ->
            val view = when (group) {
                InstrumentGroup.FIELDS -> {
                    InstrumentListView(context, theme).apply {
                        // With stampAllowed false, a FIELDS list of [signature, STAMP, date]
                        // becomes [signature, date]; with stampAllowed true, every item is kept.
                        this.instruments = group.instruments.filterNot {
                            it is EditorInstrument.FieldInstrument && it.type == FieldType.STAMP && !options.stampAllowed
                        }
                        this.onInstrumentItemSelected = onInstrumentSelected
                        // Item selection goes to onInstrumentSelected, while a click is forwarded
                        // to the listener from this call.
                        this.onInstrumentItemClick = { listener?.onInstrumentSelected(it) }
                    }
                }

                InstrumentGroup.TOOLS -> {
                    InstrumentListView(context, theme).apply {
                        this.instruments = group.instruments.filterNot {
                            // Restricted tools are gated by the same stampAllowed flag as stamp
                            // fields.
                            it is EditorInstrument.ToolInstrument && it.kind == ToolKind.Restricted && !options.stampAllowed
                        }
                        this.onInstrumentItemSelected = onInstrumentSelected
                        this.onInstrumentItemClick = { listener?.onInstrumentSelected(it) }
                    }
                }
            }

            // The view must be stored before addTab. Adding the first tab to an empty TabLayout
            // selects it, which runs onTabSelected and then selectTab, and selectTab reads
            // elementAt(0).
            tabViews[group] = view
            addTab(group)
            // The tab strip is shown only for two or more groups. A single group shows its list
            // with no tabs.
            binding.tabLayout.isVisible = groups.size > 1
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) { }

    override fun onTabSelected(tab: TabLayout.Tab) { selectTab(tab) }

    /**
     * TabLayout calls this before onTabSelected for the new tab, so the old list is cleared and
     * null is reported before the new content is shown.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) { clearSelection() }
}
