/*
 * Shows a clickable card with a ripple that previews an image loaded by URL. init inflates the
 * preview layout into the card and fixes its height from a dimension. setImage loads the URL
 * through Glide, with corner rounding applied by GlideImageLoader. The shared listener then
 * switches between the image view and a text view: a failed load shows the text, and a ready image
 * shows the image.
 */
package com.meltadex.app.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import app.image.GlideImageLoader
import app.util2.ContextUtils
import app.util2.ViewUtils
import app.util2.dpToPx
import androidx.appcompat.content.res.AppCompatResources
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.meltadex.android.R
import com.meltadex.android.databinding.SignatureCardPreviewBinding

class CardAddImagePreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CardView(context, attrs) {

    // Bound on first use, after init has inflated the layout, in the layout editor too
    private val bindingProperty: ViewBindingProperty<CardAddImagePreview, SignatureCardPreviewBinding> =
        LazyViewBindingProperty(emptyVbCallback()) { viewGroup: ViewGroup ->
            SignatureCardPreviewBinding.bind(viewGroup)
        }
    private val binding: SignatureCardPreviewBinding by bindingProperty

    /**
     * Returning true from onLoadFailed tells Glide the failure is handled, so the target is not
     * given an error drawable. Returning false from onResourceReady lets Glide still put the
     * drawable into binding.image.
     */
    private val glideListener = object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // On failure the image is hidden and the text fallback takes its place.
            ViewUtils.hide(binding.image)
            ViewUtils.show(binding.text)
            return true
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // A later successful load undoes an earlier failure by restoring the image and hiding
            // the text.
            ViewUtils.show(binding.image)
            ViewUtils.hide(binding.text)
            return false
        }

    }

    /**
     * The layout must be inflated here before any call reaches binding, because the lazy binding
     * binds against this card's children.
     */
    init {
        applyRippleForeground(this)

        clipToPadding = false
        // The elevation is 2 dp converted to pixels for the current screen density.
        cardElevation = 2.dpToPx.toFloat()
        inflate(context, R.layout.signature_card_preview, this)
        // These params replace any params given by the caller: full width, and a fixed height
        // taken from add_image_preview_height.
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            ContextUtils.getDimensionPixelSize(context, R.dimen.add_image_preview_height)
        )
    }

    /**
     * The view must be clickable for the ripple foreground to react to touches.
     */
    private fun applyRippleForeground(view: View) {
        with(view) {
            isClickable = true
            foreground = AppCompatResources.getDrawable(context, R.drawable.white_ripple_background)
        }
    }

    /**
     * The same glideListener is attached to every load, so each call decides again whether the
     * image or the text is visible.
     */
    fun setImage(url: String?) {
        Glide.with(binding.image)
            .load(url)
            .let {
                GlideImageLoader.withCornerRadius(it, this)
            }
            .listener(glideListener)
            .into(binding.image)
    }
}
