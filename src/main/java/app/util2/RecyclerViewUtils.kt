/*
 * Sets a LinearLayoutManager and adapter on a RecyclerView. It can also add a divider drawn from
 * the theme's listDivider drawable, inset 16 dp on the left and right.
 */
package app.util2

import android.content.Context
import android.graphics.drawable.InsetDrawable
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Set the [LinearLayoutManager] for [RecyclerView], then set the [RecyclerView.Adapter], then add the horizontal divider if set to true
 */
fun RecyclerView.setUpRecyclerView(
    adapter: RecyclerView.Adapter<*>,
    manager: LinearLayoutManager = LinearLayoutManager(context),
    addDivider: Boolean = false
) {
    layoutManager = manager
    this.adapter = adapter

    if (addDivider) {
        addItemDecoration(createDividerDecoration(context))
    }
}

/**
 * Non-extension form that never adds a divider.
 */
fun setUpRecyclerView(
    recyclerView: RecyclerView,
    adapter: RecyclerView.Adapter<*>,
    layoutManager: LinearLayoutManager,
) = recyclerView.setUpRecyclerView(adapter, layoutManager)

private fun createDividerDecoration(context: Context): DividerItemDecoration {
    // The styled attributes are read for the drawable and recycled before the decoration is built.
    val attrs = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
    val dividerDrawable = attrs.getDrawable(0)

    // Inset only left and right, so the divider's height is unchanged.
    val inset = 16.dpToPx()
    val insetDrawable = InsetDrawable(dividerDrawable, inset, 0, inset, 0)

    attrs.recycle()
    val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    decoration.setDrawable(insetDrawable)

    return decoration
}
