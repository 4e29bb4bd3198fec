/*
 * Base for tool views combining the tool background with state binding.
 */
package com.meltadex.app.editor.rendering.item_views.base

import android.content.Context
import app.editor.field.ToolDetails

abstract class BindableToolItemView<TD : ToolDetails>(context: Context) :
        ToolItemView(context), BindableItem<TD>
