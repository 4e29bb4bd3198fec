/*
 * Card that shows either a preview bitmap or a hint text from the signature_card_preview layout.
 * Each constructor runs the same setup: ViewSetup, unclipped padding, 2 dp elevation, then
 * inflation into this card. Assigning image switches which of the two child views is visible.
 */
package com.dratavo.signnownew.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.meltadex.android.R
import common.ViewSetup
import extensions.dpToPx
import extensions.hide
import extensions.show
import resources.ViewIds

class CardAddImagePreview : CardView {

    constructor(context: Context) : super(context) {
        ViewSetup.setup(this)
        clipToPadding = false
        cardElevation = dpToPx(2).toFloat()
        FrameLayout.inflate(this.context,
                R.layout.signature_card_preview,
                this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        ViewSetup.setup(this)
        clipToPadding = false
        cardElevation = dpToPx(2).toFloat()
        FrameLayout.inflate(this.context,
                R.layout.signature_card_preview,
                this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewSetup.setup(this)
        clipToPadding = false
        cardElevation = dpToPx(2).toFloat()
        FrameLayout.inflate(this.context,
                R.layout.signature_card_preview,
                this)
    }

    /**
     * A non-null value sets the bitmap, shows the image and hides the hint. Null hides the image
     * and shows the hint, but it does not clear the bitmap already on the ImageView. Every lookup
     * uses a null-safe call, so a missing child view is skipped.
     */
    var image: Bitmap? = null
        set(value) {
            field = value
            if (value != null) {
                with(findViewById<ImageView>(ViewIds.signaturePreviewImage)) {
                    this?.setImageBitmap(value)
                }

                findViewById<ImageView>(ViewIds.signaturePreviewImage)?.show()
                findViewById<TextView>(ViewIds.signaturePreviewHint)?.hide()
            } else {
                findViewById<ImageView>(ViewIds.signaturePreviewImage)?.hide()
                findViewById<TextView>(ViewIds.signaturePreviewHint)?.show()
            }
        }
        get() = field
}
