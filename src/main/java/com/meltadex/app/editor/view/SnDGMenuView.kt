/*
 * Builds a vertical menu whose tab bar switches among three stacked lists: a document info list, a
 * horizontal page preview list and a settings list. Only one list is shown at a time. The
 * constructor inflates the layout, configures the lists and installs the tab listener. bind then
 * creates the tabs on its first call, fills both adapters and the settings list from the state,
 * and reselects the first tab. The two adapters are fields kept across binds, and clicks from them
 * reach the caller through onPreviewClicked and onSettingSelected.
 */
package com.meltadex.app.editor.view

import app.adapter.ItemAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import com.google.android.material.tabs.TabLayout
import com.meltadex.android.R
import app.ui.binding.DocumentsBinding as ViewDgMenuViewBinding
import app.ui.decoration.ItemSpacingDecoration
import app.sheet.DocInfoAdapter
import dalvotra.DocumentMenuState
import pagepreview.BigPagePreviewAdapter
import app.pages.PageEditor
import app.picker.SheetAction2
import app.util2.getDimensionPixelSize
import app.util2.hide
import app.util2.setUpRecyclerView
import app.util2.show

@SuppressLint("ClickableViewAccessibility")
class SnDGMenuView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Setting null throws IllegalArgumentException from requireNotNull. A non-null value goes
     * straight to the preview adapter, while doc info clicks read this property only when they
     * happen (see bind).
     */
    var onPreviewClicked: ((Int) -> Unit)? = null
        set(value) {
            requireNotNull(value).also { menuController.onClick = it }
            field = value
        }
    var onSettingSelected: ((SheetAction2) -> Unit)? = null

    // Binds lazily, after the layout is inflated, in the layout editor and at runtime
    private val viewBinding: ViewDgMenuViewBinding by
        LazyViewBindingProperty<ViewGroup, ViewDgMenuViewBinding>(emptyVbCallback()) { group: ViewGroup -> ViewDgMenuViewBinding.bind(group) }
    /**
     * Adapter for pagesPreviewList; settingsTabController, despite its name, is attached to
     * docsInfoList in setupLayoutListener.
     */
    private val menuController = BigPagePreviewAdapter()
    private val settingsTabController = DocInfoAdapter()

    /**
     * inflate must run before any viewBinding access, because the binding is created from the
     * children that inflate adds to this view.
     */
    init {
        inflate(context, R.layout.view_dg_menu_view, this)
        orientation = VERTICAL
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setupSettingsList()
        setupPreviewList()
        setupLayoutListener()
        // Positions follow the order in which setupTabs adds tabs. Position 2 exists only when the
        // state had rules, and a null tab matches no branch.
        viewBinding.tabMenu.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> selectDocInfoTab()
                    1 -> selectPreviewTab()
                    2 -> selectSettingsTab()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })
    }

    /**
     * Besides capping the height, this attaches settingsTabController to docsInfoList.
     */
    private fun setupLayoutListener() {
        viewBinding.docsInfoList.setUpRecyclerView(settingsTabController)
        // Caps the doc info list at its maximum height
        viewBinding.docsInfoList.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val maxHeight = context.getDimensionPixelSize(R.dimen.editor_top_menu_doc_info_max_height)
            // The strict comparison stops the relayout from repeating: with a 300 px cap, a 450 px
            // layout sets the height to 300, and the next layout at 300 fails the check, so no
            // further request is made.
            if (viewBinding.docsInfoList.height > maxHeight) {
                viewBinding.docsInfoList.layoutParams.height = maxHeight
                viewBinding.docsInfoList.requestLayout()
            }
        }
    }

    private fun setupPreviewList() {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        viewBinding.pagesPreviewList.setUpRecyclerView(menuController, layoutManager)
    }

    private fun setupSettingsList() {
        viewBinding.settingsList.run {
            this.layoutManager = LinearLayoutManager(context)
            this.addItemDecoration(createSpacingDecoration())
            this.setOnTouchListener(::onListTouch)
        }
    }

    private fun setupTabs(state: DocumentMenuState) {
        // Tabs are created only on the first bind, so a later state whose rules change does not
        // add or remove the settings tab.
        if (viewBinding.tabMenu.tabCount == 0) {
            viewBinding.tabMenu.run {
                addTab(newTab().setText(R.string.editor_tool_bar_doc_info_tab_title))
                addTab(newTab().setText(R.string.editor_tool_bar_preview_tab_title))
                if (state.rules.isNotEmpty()) {
                    addTab(newTab().setText(R.string.editor_tool_bar_setting_tab_title))
                }
            }
        }
        // On first creation TabLayout already selects the first tab added, which fires
        // onTabSelected. Selecting a tab that is already selected is reported as a reselect, which
        // the listener ignores, so this call changes the shown list only when another tab was
        // active.
        viewBinding.tabMenu.getTabAt(0)?.let { viewBinding.tabMenu.selectTab(it) }
    }

    private fun createSpacingDecoration(): RecyclerView.ItemDecoration {
        val verticalOffset = context.getDimensionPixelSize(R.dimen.view_indent_12dp)
        val horizontalOffset = context.getDimensionPixelSize(R.dimen.view_indent_16dp)
        // The same horizontal offset goes on both sides and the same vertical offset on both ends.
        // applyToLast = false is the only difference from the decoration in SnDocumentMenuView.
        val itemSpacingParams =
            ItemSpacingDecoration.SpacingParams(horizontalOffset, verticalOffset, horizontalOffset, verticalOffset)
        return ItemSpacingDecoration(itemSpacingParams, applyToLast = false)
    }

    /**
     * Each of the three select methods shows one list and hides the other two, and tab switching
     * relies on that staying exclusive.
     */
    private fun selectDocInfoTab() {
        viewBinding.docsInfoList.show()
        viewBinding.pagesPreviewList.hide()
        viewBinding.settingsList.hide()
    }

    private fun selectPreviewTab() {
        viewBinding.docsInfoList.hide()
        viewBinding.pagesPreviewList.show()
        viewBinding.settingsList.hide()
    }

    private fun selectSettingsTab() {
        viewBinding.docsInfoList.hide()
        viewBinding.pagesPreviewList.hide()
        viewBinding.settingsList.show()
    }

    /**
     * Tabs are set up first so that, on the first bind, the tab count reflects this state's rules.
     * The settings adapter is replaced on every call, while the two preview adapters keep their
     * instances and only receive new data.
     */
    fun bind(state: DocumentMenuState, pageEditor: PageEditor) {
        setupTabs(state)
        viewBinding.settingsList.adapter = ItemAdapter(state.rules) {
            onSettingSelected?.invoke(it)
        }
        menuController.pdfRenderingEngine = pageEditor
        menuController.items = state.documents
        // state.count serves as the selected page index here and as the scroll target below, so
        // the highlight and the scroll position match.
        menuController.selectedPageIndex = state.count
        settingsTabController.pdfRenderingEngine = pageEditor
        settingsTabController.items = state.roles
        // The lambda reads onPreviewClicked at click time, so doc info clicks use whatever
        // callback is current, and nothing happens while it is null.
        settingsTabController.onClick = {
            onPreviewClicked?.invoke(it)
        }
        viewBinding.pagesPreviewList.scrollToPosition(state.count)
    }

    // Lets the nested list handle its own scrolling instead of the parent
    private fun onListTouch(v: View, event: MotionEvent): Boolean {
        // Because the listener returns true, the view's own dispatch skips onTouchEvent, so it is
        // called here by hand to keep the list scrolling.
        v.parent.requestDisallowInterceptTouchEvent(true)
        v.onTouchEvent(event)
        return true
    }
}
