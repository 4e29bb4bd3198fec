/*
 * Adapts the shared bottom menu layout to a grid of document actions. A primitive flag switches
 * padding, item height, item width, column limit and item layout to the edit-page variants. The
 * adapter is lateinit, so it must be supplied through initRecyclerView before item counts, default
 * items or click callbacks are used. populateDefaultItems then fills it, relays out the base
 * layout and collapses the sheet.
 */
package com.dratavo.signnownew.view.bottom_menu

import actions.ActionType
import actions.ActionsAdapter
import android.content.Context
import android.util.AttributeSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import appresources.StringResources
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.meltadex.android.R
import ids.ViewIds

class ActionsBottomMenuLayout : BottomMenuLayout {
    /**
     * The dimension getters read this live, but the item layout is picked in initRecyclerView, so
     * setPrimitive must come first for the layout to match.
     */
    private var primitive = false
    private lateinit var recyclerAdapter: ActionsAdapter

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getBottomPadding(): Int = if (primitive) {
        StringResources.getDimension(R.dimen.edit_page_menu_padding_bot)
    } else {
        StringResources.getDimension(R.dimen.doc_action_menu_bottom_padding)
    }

    override fun getItemHeight(): Int = if (primitive) {
        StringResources.getDimension(R.dimen.edit_page_menu_item_height)
    } else {
        StringResources.getDimension(R.dimen.doc_action_item_square_side_size)
    }

    override fun getItemsCount(): Int = recyclerAdapter.itemCount

    /**
     * Primitive menus allow 5 columns; otherwise the base class limit applies.
     */
    override fun getMAX_NUMBER_OF_COLUMNS(): Int {
        return if (primitive) 5 else super.getMAX_NUMBER_OF_COLUMNS()
    }

    /**
     * A null width gives 3 columns. Otherwise integer division counts how many items fit. With a
     * 1000 px row and 180 px items, 1000 / 180 = 5, which reaches a limit of 5, so 5 is returned
     * and stored in columnCount. Smaller fits return DEFAULT_NUMBER_OF_COLUMNS.
     */
    fun computeColumnCount(maxRowWidth: Int?): Int {
        return when (maxRowWidth) {
            null -> DEFAULT_NUMBER_OF_COLUMNS
            else -> {
                val itemWidth = if (isPrimitive) {
                    StringResources.getDimension(R.dimen.edit_page_menu_item_width)
                } else {
                    resources.getDimensionPixelSize(R.dimen.doc_action_item_square_side_size)
                }

                if (maxRowWidth / itemWidth >= MAX_NUMBER_OF_COLUMNS) {
                    columnCount = MAX_NUMBER_OF_COLUMNS
                    MAX_NUMBER_OF_COLUMNS
                } else {
                    columnCount = RECOMMENDED_NUMBER_OF_COLUMNS
                    DEFAULT_NUMBER_OF_COLUMNS
                }
            }
        }
    }

    val isPrimitive: Boolean
        get() = primitive

    fun setPrimitive(primitive: Boolean) {
        this.primitive = primitive
    }

    fun populateDefaultItems() {
        // Makes the sheet frame fully opaque before showing a fixed list of five entries.
        findViewById<CoordinatorLayout>(ViewIds.bottomSheetFrameLayout).alpha = 1f

        updateItems(
            listOf(
                ActionType.TUTORIAL,
                ActionType.SUPPORT,
                ActionType.WHATS_NEW,
                ActionType.PRIVACY,
                ActionType.TOS,
            )
        )
    }

    fun initRecyclerView(layoutManager: RecyclerView.LayoutManager, ra: RecyclerView.Adapter<*>) {
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = layoutManager
        // The cast throws if any other adapter type is passed.
        recyclerAdapter = ra as ActionsAdapter
        recyclerAdapter.setItemLayout(if (primitive) R.layout.item_edit_doc_menu else R.layout.item_document_action)
        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = ra
    }

    /**
     * The adapter gets the new list and is notified before updateLayout runs. The sheet is
     * collapsed only after that.
     */
    private fun updateItems(menuItems: List<ActionType>) {
        recyclerAdapter.setItems(menuItems)
        recyclerAdapter.notifyDataSetChanged()
        updateLayout()
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun setClickCallback(listener: (String, ActionType) -> Unit) {
        recyclerAdapter.setClickCallback(listener)
    }

    companion object {
        private const val DEFAULT_NUMBER_OF_COLUMNS = 3
        private const val RECOMMENDED_NUMBER_OF_COLUMNS = 4
    }
}
