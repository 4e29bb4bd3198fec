/*
 * Sizes a bottom sheet that lists invite pass methods, one item per row with a fixed item height,
 * and collapses it on demand. initRecyclerView must run first, since the item count comes from the
 * lateinit adapter.
 */
package com.dratavo.signnownew.view.bottom_menu

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.meltadex.android.R
import ids.ViewIds
import passmethods.InvitePassMethodAdapter

class InvitePassMethodBottomSheetLayout : BottomMenuLayout {
    /**
     * Read once, when the view is constructed.
     */
    private val itemHeight: Int = resources.getDimensionPixelSize(R.dimen.pass_method_item_height)
    private lateinit var recyclerAdapter: InvitePassMethodAdapter

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun initRecyclerView(layoutManager: RecyclerView.LayoutManager, ra: RecyclerView.Adapter<*>) {
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = layoutManager
        // The cast throws if any other adapter type is passed.
        recyclerAdapter = ra as InvitePassMethodAdapter
        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = ra
    }

    /**
     * With one item per row, the row count equals the item count.
     */
    override fun getRowCount(): Int {
        return itemsCount
    }

    override fun getItemHeight(): Int {
        return itemHeight
    }

    override fun getItemsCount(): Int {
        return recyclerAdapter.itemCount
    }

    /**
     * Recomputes the layout for the current items before collapsing the sheet.
     */
    fun collapseSheet() {
        updateLayout()
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }
}
