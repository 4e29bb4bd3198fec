/*
 * Base for tool items that paints the tool background once, at construction.
 */
package com.meltadex.app.editor.rendering.item_views.base

import android.content.Context
import com.meltadex.android.R

abstract class ToolItemView(context: Context) : PositionedItemView(context) {

    init {
        setBackgroundResource(R.drawable.tool_background_v2)
    }
}
