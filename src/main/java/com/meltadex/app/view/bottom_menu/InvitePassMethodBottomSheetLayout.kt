/*
 * Bottom sheet listing pass methods from a ReplaceSignerAdapter, one item per row, using its own
 * item height. setRecycler must run before collapse, because collapse sets the peek height from
 * the item count of the adapter stored there.
 */
package com.meltadex.app.view.bottom_menu

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.alratec.ReplaceSignerAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.meltadex.android.R

class InvitePassMethodBottomSheetLayout: BaseBottomSheetLayout {
    
    private lateinit var recyclerAdapter: ReplaceSignerAdapter
    private val itemHeightPx = resources.getDimensionPixelSize(R.dimen.pass_method_item_height)

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(
        context, 
        attrs, 
        defStyle
    )

    constructor(context: Context, attrs: AttributeSet): super(context, attrs)

    override val itemsCount: Int
        get() = recyclerAdapter.itemCount

    override val itemHeight: Int
        get() = itemHeightPx

    /**
     * One row per item: 4 items give a peek of 4 item heights, while 10 items exceed the limit of
     * 6 and give 3.2 item heights.
     */
    override val rowCount: Int
        get() = itemsCount

    fun collapse() { 
        updatePeekHeight()
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED 
    }

    fun setRecycler(layoutManager: RecyclerView.LayoutManager, adapter: RecyclerView.Adapter<*>) {
        viewBinding.list.layoutManager = layoutManager
        // Any other adapter type throws here, before the list is given an adapter.
        recyclerAdapter = adapter as ReplaceSignerAdapter
        viewBinding.list.adapter = adapter
    }
}
