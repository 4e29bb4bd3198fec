/*
 * Frame layout that shows an icon, title and subtitle from a shared item layout, set from XML
 * attributes or through the three properties. Each constructor calls applyAttributes after the
 * property initializers have run. applyAttributes inflates the layout and then assigns the
 * attributes through the property setters. Each setter pushes its resource ID into the bound view
 * before storing it, so the first property write resolves the binding.
 */
package com.meltadex.editor_proxy_dialog.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.editor.proxy.IconDefaults
import app.editor.proxy.ProxyLayouts
import app.editor.proxy.ProxyStyleable
import app.editor.proxy.TextDefaults
import com.meltadex.editor_proxy_dialog.databinding.EditorProxyItemBinding
import m6.d_2
import m6.g_2
import m6.j_2
import n6.a_2

class EditorProxyDialogItem : FrameLayout {

    // In the layout editor the binding is created right away; at runtime it is created on first access.
    private val bindingProperty: j_2<ViewGroup, EditorProxyItemBinding> =
        if (isInEditMode) d_2(EditorProxyItemBinding.bind(View.inflate(context, ProxyLayouts.editorProxyItem, this)))
        else g_2(a_2.a()) { group: ViewGroup -> EditorProxyItemBinding.bind(group) }

    private val binding: EditorProxyItemBinding
        get() = bindingProperty.a(this, this::binding)

    var icon = IconDefaults.defaultIcon
        set(value) {
            binding.iconView.setImageResource(value)
            field = value
        }
    var title = TextDefaults.defaultTitle
        set(value) {
            binding.titleView.setText(value)
            field = value
        }
    var subTitle = TextDefaults.defaultSubTitle
        set(value) {
            binding.subTitleView.setText(value)
            field = value
        }

    constructor(context: Context) : super(context) {
        applyAttributes(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(
        context: Context,
        attrs: AttributeSet? = null
    ) {

        // Outside edit mode the layout is inflated only here; in edit mode the bindingProperty
        // initializer has already inflated it, so skipping this step avoids adding the layout
        // twice.
        if (!isInEditMode) View.inflate(context, ProxyLayouts.editorProxyItem, this)

        // With null attrs, as from the one-argument constructor, the returned array still resolves
        // values from the theme.
        val attributes = context.obtainStyledAttributes(attrs, ProxyStyleable.editorProxyDialogItem)
        // A missing attribute yields -1; the icon passes it straight to its setter, while a missing
        // title or subtitle keeps its default.
        icon = attributes.getResourceId(ProxyStyleable.editorProxyDialogItemIcon, -1)
        attributes.getResourceId(ProxyStyleable.editorProxyDialogItemTitle, -1).takeIf { it != -1 }?.let { title = it }
        attributes.getResourceId(ProxyStyleable.editorProxyDialogItemSubTitle, -1).takeIf { it != -1 }?.let { subTitle = it }
        // The TypedArray is returned for reuse here and is not read afterwards.
        attributes.recycle()
    }
}
