/*
 * Renders a signature image in the editor and, when a bitmap loads, sizes and positions itself to
 * fit the overlay. bind hides the view for an empty path. Otherwise it applies the item layout,
 * which records maxHeight, and loads through Glide only if the path changed. The Glide listener
 * computes bounds from the bitmap, moves and resizes the view, and reports the result to
 * signatureLoaderListener, unless the tool has a field id. showPlaceholder shows a tinted icon
 * instead of an image.
 */
package app.signature

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.view.View
import android.widget.ImageView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.color.MaterialColors
import com.meltadex.android.R
import com.meltadex.android.databinding.ViewSignatureToolBinding
import com.meltadex.app.editor.rendering.item_views.base.BindableToolItemView
import app.editor.field.Position
import app.editor.field.SignatureTool
import app.editor.field.Tool
import app.editor.field.ViewMetrics
import app.util2.ContextUtils
import imageloading.withOverlayAlpha
import model.EditorDataState
import viewutils.setPaddingAll

class SignatureToolView(context: Context) : BindableToolItemView<SignatureTool>(context) {

    private val viewBinding: ViewSignatureToolBinding by viewBinding(ViewSignatureToolBinding::bind)

    /**
     * Copied from hasFieldId on each bind. When true, a loaded bitmap leaves the view's position
     * and size unchanged.
     */
    private var locked: Boolean = false
    private val signatureBounds = RectF()
    /**
     * Width budget for the image, taken from the position's widthValue in applyItemLayout.
     */
    private var maxHeight: Float = 0f
    /**
     * Last path passed to Glide; loadSignatureIfChanged compares against it to skip repeat loads.
     */
    private var currentSignature: String? = null

    var signatureLoaderListener: SignatureLoaderListener? = null

    init {
        View.inflate(context, R.layout.view_signature_tool, this)
        clipToOutline = true
        setOnFocusChangeListener { view, hasFocus -> updateFocusForeground(view, hasFocus) }
    }

    private fun updateFocusForeground(view: View, focused: Boolean) {
        view.foreground = if (focused) {
            ContextUtils.getDrawable(context, R.drawable.tool_selected_without_background)
        } else {
            null
        }
    }

    // Fits the image into the available width, then clamps it to the overlay's height and bounds
    private fun computeBounds(width: Int, height: Int, bounds: RectF) {
        // Example: a 400×200 bitmap (ratio 2) with maxHeight 300 gives 300×150. In a 1000×100
        // overlay that is too tall, so it becomes 200×100. At x 900, y 50 the overflows of 100 and
        // 50 move it to 800, 0.
        val viewWidth = overlayView.width
        val viewHeight = overlayView.height
        val imageAspectRatio = width.toFloat() / height

        var newWidth = maxHeight
        var newHeight = newWidth / imageAspectRatio

        if (newHeight > viewHeight.toFloat()) {
            newWidth = viewHeight * imageAspectRatio
            newHeight = viewHeight.toFloat()
        }

        val left = x
        val top = y
        // A positive shift is how far the right or bottom edge would pass the overlay, and the box
        // moves back by exactly that amount.
        val shiftX = left + newWidth - viewWidth
        val shiftY = top + newHeight - viewHeight
        val newLeft = if (shiftX > 0f) left - shiftX else left
        val newTop = if (shiftY > 0f) top - shiftY else top

        bounds.set(newLeft, newTop, newLeft + newWidth, newTop + newHeight)
    }

    private val loadListener = object : RequestListener<Bitmap> {
        override fun onResourceReady(
            resource: Bitmap,
            model: Any,
            target: Target<Bitmap>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            resource?.let { bitmap: Bitmap ->
                if (!locked) {
                    computeBounds(bitmap.width, bitmap.height, signatureBounds)

                    val bounds = signatureBounds

                    x = bounds.left
                    y = bounds.top

                    layoutParams = layoutParams.apply {
                        width = bounds.width().toInt()
                        height = bounds.height().toInt()
                    }

                    signatureLoaderListener?.onSignatureLoaded(
                        left = bounds.left.toInt(),
                        top = bounds.top.toInt(),
                        width = bounds.width().toInt(),
                        height = bounds.height().toInt()
                    )
                }
            }

            // Returning false lets Glide still set the bitmap into the image view.
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>,
            isFirstResource: Boolean
        ): Boolean {
            // Returning false leaves failure handling to Glide's normal target path, and the view
            // keeps its earlier bounds.
            return false
        }
    }

    override fun bind(state: EditorDataState<Tool<SignatureTool>>) {
        locked = state.data.hasFieldId

        if (state.data.toolDetails.signaturePath.isEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            applyItemLayout(state.data.position)
            // The layout is applied before loading so that maxHeight is current when the listener
            // computes bounds.
            loadSignatureIfChanged(state)
        }
    }

    override fun applyItemLayout(position: Position) {
        super.applyItemLayout(position)

        maxHeight = position.deviceMetrics.widthValue
    }

    fun showPlaceholder(position: Position, iconResId: Int) {
        applyItemLayout(position)
        // Padding is 5% of the position's heightValue, for example 10 px for a heightValue of 200.
        val paddingSize = position.deviceMetrics.heightValue * 0.05f
        viewBinding.imageView.apply {
            setPaddingAll(paddingSize.toInt())
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setImageResource(iconResId)
            // Tinted with the theme's colorOnSurface. If that attribute does not resolve, the
            // result is null and the tint is cleared.
            imageTintList = MaterialColors.getColorStateListOrNull(
                context,
                com.appsflyer.R.attr.colorOnSurface
            )
        }
    }

    private fun loadSignatureIfChanged(state: EditorDataState<Tool<SignatureTool>>) {
        val signaturePath = state.data.toolDetails.signaturePath
        if (currentSignature == signaturePath) {
            return
        }
        currentSignature = signaturePath
        loadSignature(state)
    }

    private fun loadSignature(state: EditorDataState<Tool<SignatureTool>>) {
        val signatureAlpha = chooseOverlayAlpha(state.data.position.deviceMetrics)

        Glide.with(context)
            .asBitmap()
            .dontAnimate()
            .signature(ObjectKey(state.data.toolDetails.signaturePath))
            .override(Target.SIZE_ORIGINAL)
            .load(currentSignature)
            .listener(loadListener)
            .withOverlayAlpha(this, signatureAlpha)
            .into(viewBinding.imageView)
    }

    private fun chooseOverlayAlpha(metrics: ViewMetrics): Float {
        val height = metrics.heightValue
        val densityFactor = height / ContextUtils.getScreenHeight()

        // When the metrics height is below 0.12 of the screen height (for example 0.1), the alpha
        // is 0.7; at or above that ratio it is 0.2.
        return if (densityFactor < 0.12f) 0.7f else 0.2f
    }
}
