/*
 * Builds a vertical container that inflates a toolbar-with-tabs layout into itself and colours the
 * toolbar from an XML attribute. Both constructors run inflateWithAttributes, which must inflate
 * before touching viewBinding, since the lazy binding finds the toolbar among the inflated
 * children.
 */
package com.meltadex.app.view.sn_toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.res.use
import attrs.Styleables
import com.meltadex.android.R
import app.ui.binding.ToolbarTabsBinding as SnSimpleToolbarWithTabsBinding
import app.util2.ContextUtils
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback

class SnToolbarWithTabsContainer : LinearLayout {
    // Binds lazily, after the layout is inflated, in the layout editor and at runtime.
    private val bindingDelegate: ViewBindingProperty<ViewGroup, SnSimpleToolbarWithTabsBinding> =
        LazyViewBindingProperty(emptyVbCallback()) { SnSimpleToolbarWithTabsBinding.bind(it) }

    private val viewBinding: SnSimpleToolbarWithTabsBinding by bindingDelegate

    constructor(context: Context) : super(context) {
        inflateWithAttributes(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateWithAttributes(context, attrs)
    }

    private fun inflateWithAttributes(
        context: Context,
        attrs: AttributeSet? = null
    ) {
        LayoutInflater.from(context).inflate(R.layout.sn_simple_toolbar_with_tabs, this)
        orientation = VERTICAL

        // The first attribute of the styleable array gives the toolbar colour, falling back to
        // transparent when no colour is resolved; use recycles the array once the block ends.
        context.obtainStyledAttributes(attrs, Styleables.toolbarWithTabsContainer, 0, 0).use { array ->
            val backgroundColor =
                array.getColor(0, ContextUtils.getColor(context, android.R.color.transparent))
            viewBinding.toolbar.setBackgroundColor(backgroundColor)
        }
    }
}
