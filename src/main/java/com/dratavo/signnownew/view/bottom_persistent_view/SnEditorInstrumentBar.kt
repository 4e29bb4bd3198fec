/*
 * A bottom bar view that shows editor instrument tabs in a TabLayout and swaps the content area to
 * a view built for the selected tab. setInstrumentTabs rebuilds everything: it fills tabViews and
 * appends TabLayout tabs in the same order, so a map index always equals a tab position. Tab
 * selection reaches the content through onTabSelected, then updateContentForTab, then setContent
 * and onTabChangeListener. A HintView is created after a short delay; the drag callbacks and
 * onPanelOpened only change its message once it exists and the prefs and suppression checks allow
 * it.
 */
package com.dratavo.signnownew.view.bottom_persistent_view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import appresources.StringResources
import com.google.android.material.tabs.TabLayout
import com.dratavo.signnownew.selvavan._v2.data.EditorInstrumentTab
import com.meltadex.android.R
import com.meltadex.network.responses.document.fields.FieldType
import config.FeatureFlags
import config.HintSuppression
import extensions.isRtl
import extensions.repeatIndexed
import extensions.resetCase
import extensions.resetStyle
import extensions.setFont
import extensions.setVisible
import features.FeatureGate
import hint.HintView
import instruments.EditorInstrument
import mt.c_2
import prefs.SharedPrefs
import tools.ToolType
import kotlin.LazyThreadSafetyMode

class SnEditorInstrumentBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : BaseInstrumentBar(context, attrs, defStyle), TabLayout.OnTabSelectedListener, DragCallbacks, c_2 {

    /**
     * Resolved from Koin on first access; LazyThreadSafetyMode.NONE does no locking, so the first
     * access is expected on a single thread.
     */
    private val sharedPrefs: SharedPrefs by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<SharedPrefs>() }

    /**
     * Insertion order is kept, so elementAt(i) and indexOf(tab) line up with TabLayout positions;
     * selectedView, selectTab, updateContentForTab and setTabBackground all rely on this.
     */
    private val tabViews = linkedMapOf<EditorInstrumentTab, View>()

    // Falls back to the first tab when the tab layout is not present
    private val selectedView: View?
        get() = (findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition ?: 0)
            .takeIf { it != TabLayout.Tab.INVALID_POSITION }
            ?.let { tabViews.values.elementAt(it) }

    /**
     * Registers this bar as the tab listener, so every tab change ends in updateContentForTab; the
     * resized height and background are applied only while the feature gate is off.
     */
    override fun setupTabs(context: Context) {
        findViewById<TabLayout>(R.id.tabLayout)?.resetStyle()
        findViewById<TabLayout>(R.id.tabLayout)?.addOnTabSelectedListener(this)

        if (!FeatureGate.isEnabled(FeatureFlags.current())) {
            findViewById<TabLayout>(R.id.tabLayout).run {
                val params = this.layoutParams
                params.height = StringResources.getDimenPx(R.dimen.instrument_panel_tab_layout_height_v2)
                layoutParams = params
                background = StringResources.getDrawable(R.drawable.shape_instrument_panel_v2)
            }
        }
    }

    private fun addTab(tab: EditorInstrumentTab) {
        // The layout is inflated with no parent because TabLayout attaches it as the tab's custom
        // view below.
        @SuppressLint("InflateParams")
        val customView = LayoutInflater
            .from(context)
            .inflate(R.layout.view_instrument_bar_tab_view, null)

        if (customView != null) {
            customView.findViewById<TextView>(R.id.instrument_title)
                ?.setText(tab.titleRes)

            customView.findViewById<TextView>(R.id.instrument_description)
                ?.setText(tab.descriptionRes)

            if (!FeatureGate.isEnabled(FeatureFlags.current())) {
                customView.findViewById<TextView>(R.id.instrument_title).run {
                    setFont(R.font.roboto_medium)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, StringResources.getDimenPx(R.dimen.instrument_panel_tab_title_text_size_v2).toFloat())
                }

                customView.findViewById<TextView>(R.id.instrument_description).resetCase()
            }
        }

        // The new tab is appended at the end, so it must follow the matching tabViews.put to keep
        // positions aligned.
        findViewById<TabLayout>(R.id.tabLayout)
            ?.newTab()
            ?.setCustomView(customView)
            ?.let { findViewById<TabLayout>(R.id.tabLayout)?.addTab(it) }
    }

    fun setInstrumentTabs(
        tabs: List<EditorInstrumentTab>,
        instrumentConfig: InstrumentConfig,
        instrumentBarState: InstrumentBarState = InstrumentBarState(),
        onInstrumentClicked: (InstrumentClick) -> Unit = {},
    ) {
        // Both collections are cleared together so indices restart at zero for the new list.
        findViewById<TabLayout>(R.id.tabLayout)?.removeAllTabs()
        tabViews.clear()

        tabs.forEach { tab ->
            val tabView: View = when (tab) {
                EditorInstrumentTab.Fields -> InstrumentListView(context, instrumentConfig, this)
                    .apply {
                        // Keeps every instrument except STAMP fields when stamps are not allowed;
                        // with allowStamps false, [Signature field, Stamp field] becomes
                        // [Signature field].
                        setInstruments(tab.instruments.filter {
                            it !is EditorInstrument.FieldInstrument ||
                                it.fieldType != FieldType.STAMP || instrumentBarState.allowStamps
                        })
                        setOnInstrumentItemClicked(onInstrumentClicked)
                    }

                EditorInstrumentTab.Tools -> InstrumentListView(context, instrumentConfig, this)
                    .apply {
                        // The same stamp rule as the Fields tab, matched on ToolType.Stamp for
                        // tool instruments.
                        setInstruments(tab.instruments.filter {
                            it !is EditorInstrument.ToolInstrument ||
                                it.kind != ToolType.Stamp || instrumentBarState.allowStamps
                        })
                        setOnInstrumentItemClicked(onInstrumentClicked)
                    }

                EditorInstrumentTab.Navigations -> NavigationView(context)
                    .apply {
                        setOnInstrumentItemClicked(onInstrumentClicked)
                        // Counter updates drive the bar's progress only when the state asks for
                        // progress to be shown.
                        setCounterUpdated { progress ->
                            if (instrumentBarState.showProgress) {
                                this@SnEditorInstrumentBar.setProgress(progress)
                            }
                        }
                    }
            }

            tabViews.put(tab, tabView)

            addTab(tab)
            // Runs on every pass, but the last tab is not yet in tabViews until the final pass;
            // for [Fields, Tools] the first pass gets index -1 and returns, and the second selects
            // index 1.
            selectTab(tabs.last())

            if (!FeatureGate.isEnabled(FeatureFlags.current())) {
                setTabBackground(tab)
                // With a single tab the tab strip is hidden, which is why scheduleHint then
                // anchors to hintAnchor instead.
                findViewById<TabLayout>(R.id.tabLayout).setVisible(tabs.size > 1)
            }
        }

        findViewById<ProgressBar>(R.id.progress).setVisible(instrumentBarState.showProgress)

        // A navigation-only bar never schedules the hint.
        if (tabs.any { it == EditorInstrumentTab.Fields || it == EditorInstrumentTab.Tools }) {
            scheduleHint(context)
        }
    }

    /**
     * An unknown tab is ignored. Selecting the TabLayout tab also reaches updateContentForTab
     * through the listener, which calls onTabChangeListener too.
     */
    fun selectTab(tab: EditorInstrumentTab) {
        val index = tabViews.keys.indexOf(tab)

        if (index == -1) return

        findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(index)?.select()
        onTabChangeListener(tab)
    }

    /**
     * Refreshes the hint first, then reads from the current tab; it returns null when that tab is
     * the NavigationView. The value is read before clearSelection runs.
     */
    fun takeSelectedInstrument(clear: Boolean = false): EditorInstrument? {
        onPanelOpened()
        return (selectedView as? InstrumentListView)
            ?.getSelectedInstrument()
            .also { if (clear) clearSelection() }
    }

    fun isRtl() = isRtl

    fun clearSelection() {
        (selectedView as? InstrumentListView)?.clearSelection()
    }

    /**
     * Pushed only to the currently shown list view; other tabs do not receive it.
     */
    var selectedRoleColorIndex = 0
        set(value) {
            field = value
            (selectedView as? InstrumentListView)?.setSelectedRoleColorIndex(value)
        }

    /**
     * Ignored unless the navigation tab is the one being shown.
     */
    fun setRequiredFieldsCount(count: Int) {
        (selectedView as? NavigationView)?.setRequiredCount(count)
    }

    fun setRequiredFieldsFilledCount(count: Int) {
        (selectedView as? NavigationView)?.setFilledFieldsCounter(count)
    }

    /**
     * A reselect rebuilds the content the same way as a first selection; leaving a tab drops its
     * instrument selection.
     */
    override fun onTabSelected(tab: TabLayout.Tab) = updateContentForTab(tab)
    override fun onTabUnselected(tab: TabLayout.Tab) = clearSelection()
    override fun onTabReselected(tab: TabLayout.Tab) = updateContentForTab(tab)

    private fun updateContentForTab(tab: TabLayout.Tab) {
        // The tab's position indexes the insertion-ordered map, giving both the content view and
        // its tab key.
        val selectedView = tabViews.values.elementAt(tab.position)
        setContent(selectedView)

        val tabName = tabViews.keys.elementAt(tab.position)
        if (!FeatureGate.isEnabled(FeatureFlags.current())) {
            updateTabTextColors()
        }
        onTabChangeListener(tabName)
    }

    /**
     * Only Fields and Tools get a background drawable; other tabs keep the default.
     */
    private fun setTabBackground(tab: EditorInstrumentTab) {
        val tabIndex = tabViews.keys.indexOf(tab)
        when (tab) {
            EditorInstrumentTab.Fields -> findViewById<TabLayout>(R.id.tabLayout).getTabAt(tabIndex)?.view?.background = StringResources.getDrawable(R.drawable.tab_layout_persistent_view_v2_fields)
            EditorInstrumentTab.Tools -> findViewById<TabLayout>(R.id.tabLayout).getTabAt(tabIndex)?.view?.background = StringResources.getDrawable(R.drawable.tab_layout_persistent_view_v2_tools)
            else -> {}
        }
    }

    var onTabChangeListener: (EditorInstrumentTab) -> Unit = {}

    /**
     * It stays uninitialized until the delayed block in scheduleHint runs, so every use is guarded
     * by isInitialized.
     */
    private lateinit var hintView: HintView

    /**
     * Any visible hint is hidden at once, before the replacement is posted.
     */
    private fun scheduleHint(context: Context) {
        if (::hintView.isInitialized) {
            hintView.hide()
        }

        // The tab strip is the anchor when the gate is on or there are several tabs; otherwise the
        // strip is hidden, so the separate anchor view is used.
        val anchorView = if (FeatureGate.isEnabled(FeatureFlags.current()) || tabViews.size > 1) {
            findViewById<TabLayout>(R.id.tabLayout)
        } else {
            findViewById<FrameLayout>(R.id.hintAnchor)
        }

        // The prefs and suppression checks run when the delayed block fires, not when it is
        // posted.
        postDelayed(
            {
                if (sharedPrefs.shouldShowInstrumentBarHint() && !HintSuppression.isSuppressed()) {
                    // hintView is assigned only here; the drag callbacks and onPanelOpened
                    // leave the hint alone until this has run.
                    if (::hintView.isInitialized) {
                        hintView.hide()
                    }
                    // It replaces the previous instance, which was hidden just above.
                    hintView = HintView(context, anchorView, 48).apply {
                        setOverlayEnabled(false)
                        setDismissOnTouch(false)
                        show()
                    }
                    showOpenedHint()
                }
            },
            100L
        )
    }

    /**
     * Swaps the hint text when a drag begins; before the hint exists this does nothing.
     */
    override fun onDragInitiated() {
        if (::hintView.isInitialized && sharedPrefs.shouldShowInstrumentBarHint() && !HintSuppression.isSuppressed()) {
            hintView.setMessages(
                listOf(HintView.Message(context.getString(R.string.instrument_bar_hint_drag_initiated)))
            )
        }
    }

    override fun onDragStarted() {
        if (::hintView.isInitialized && sharedPrefs.shouldShowInstrumentBarHint() && !HintSuppression.isSuppressed()) {
            hintView.setMessages(
                listOf(HintView.Message(context.getString(R.string.instrument_bar_hint_drag_started)))
            )
        }
    }

    /**
     * When the hint may not be shown any more, an existing one is hidden rather than updated.
     */
    override fun onPanelOpened() {
        if (::hintView.isInitialized && sharedPrefs.shouldShowInstrumentBarHint() && !HintSuppression.isSuppressed()) {
            showOpenedHint()
        } else {
            if (::hintView.isInitialized) {
                hintView.hide()
            }
        }
    }

    private fun updateTabTextColors() {
        // Colors each tab's title: the selected position gets one color and all other tabs get the
        // other.
        repeatIndexed(findViewById<TabLayout>(R.id.tabLayout).tabCount) { i ->
            val color = if (i == findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition) {
                StringResources.getColor(R.color.trolley_grey_800)
            } else {
                StringResources.getColor(R.color.sign_now_grey_500)
            }
            findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(color)
        }
    }

    /**
     * Callers must ensure hintView is initialized; every call site checks this first.
     */
    private fun showOpenedHint() {
        hintView.setMessages(
            listOf(HintView.Message(context.getString(R.string.instrument_bar_hint_opened)))
        )
        hintView.startAnimation()
    }
}
