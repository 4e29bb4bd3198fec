/*
 * Card view showing a document preview image with an optional status icon. The constructors that
 * take attributes inflate the layout into the card and read the tint attribute. They then set the
 * card radius, outline stroke and elevation from resources. The binding resolves lazily on first
 * access, so it depends on the inflated children. Callers load or clear the preview through a
 * supplied Glide RequestManager, set the status icon and toggle the highlight stroke.
 */
package com.meltadex.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import com.bumptech.glide.RequestManager
import com.google.android.material.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.color.MaterialColors
import app.binding.settings.ViewDocumentPreviewBinding
import res.ColorIds
import res.DimensionIds
import res.DrawableIds
import res.LayoutResources
import res.Styleable
import app.util2.ContextUtils
import app.util2.loadImageWithOptions

internal class DocumentPreview : MaterialCardView {

    // Binds lazily, after the layout is inflated, in the layout editor and at runtime
    private val viewBinding: ViewDocumentPreviewBinding by
        LazyViewBindingProperty<ViewGroup, ViewDocumentPreviewBinding>(emptyVbCallback()) { group: ViewGroup -> ViewDocumentPreviewBinding.bind(group) }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        View.inflate(context, LayoutResources.view_document_preview, this)

        readAttributes(context, attrs)

        // The stroke colour set here comes from the theme's colorOutline; setHighlighting later
        // replaces it with a colour resource.
        radius = resources.getDimension(DimensionIds.card_corner_radius)
        strokeColor = MaterialColors.getColor(this, R.attr.colorOutline)
        strokeWidth = resources.getDimensionPixelSize(DimensionIds.card_stroke_width)
        elevation = resources.getDimension(DimensionIds.card_elevation)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // Both default style arguments are 0, so no default style fills in the tint when the
        // attribute is absent.
        val typedArray = context.obtainStyledAttributes(attrs, Styleable.DocumentPreview, 0, 0)

        // Without a tint attribute the colour filter is built from transparent.
        val tintColor =
            typedArray.getResourceId(Styleable.DocumentPreview_tint, android.R.color.transparent)

        // setTint reaches previewImage through viewBinding, so this must run after the inflate in
        // initView.
        setTint(tintColor)

        typedArray.recycle()
    }

    private fun setTint(@ColorRes color: Int) {
        viewBinding.previewImage.setColorFilter(ContextUtils.getColor(context, color))
    }

    fun setStatusIcon(status: Int) {
        // Status 1 shows the signed icon and 2 the declined icon. Any other value sets a
        // transparent colour resource, which leaves the icon slot blank.
        val iconId = when (status) {
            1 -> DrawableIds.ic_status_signed
            2 -> DrawableIds.ic_status_declined
            else -> android.R.color.transparent
        }

        viewBinding.statusIcon.setImageResource(iconId)
    }

    fun loadImage(imageUrl: String, manager: RequestManager) {
        viewBinding.previewImage.loadImageWithOptions(imageUrl, manager)
    }

    fun clearImage(manager: RequestManager) {
        manager.clear(viewBinding.previewImage)
    }

    /**
     * Disabling uses the stroke_default colour resource, not the theme colorOutline applied in
     * initView.
     */
    fun setHighlighting(enable: Boolean) {
        strokeColor =
            if (enable) {
                ContextCompat.getColor(context, ColorIds.stroke_highlighted)
            } else {
                ContextCompat.getColor(context, ColorIds.stroke_default)
            }
    }
}
