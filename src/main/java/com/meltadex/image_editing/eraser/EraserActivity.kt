/*
 * Hosts the stroke-drawing view inside the crop flow. The base class hands in the bitmap through
 * onBitmapReady, takes hasChanges from the view's undo state, and takes the result from
 * getFinalBitmap. A seek bar sets the brush width and sizes the overlayTop preview to match.
 * Clicking thirdDivider fades that preview in or out, together with the expand and collapse
 * animations. The isErasing flag changes only in the callback passed to the animator, and starting
 * a stroke or releasing the seek bar clicks thirdDivider to close the panel when it is open.
 */
package com.meltadex.image_editing.eraser

import android.graphics.Bitmap
import android.os.Bundle
import androidx.core.view.WindowCompat
import app.imagecrop.CropActivity
import text.Text
import app.ui.expand.ExpandCollapseAnimator
import util.fadeIn
import util.fadeOut
import util.observeLiveData
import util.setOnProgressChangedListener
import com.meltadex.android.R

class EraserActivity : CropActivity(R.layout.eraser_toolbar), DrawingImageView.Listener {

    private val viewBinding by m6.b_2.a(this, n6.a_2.a(), EraserBindingFactory())
    private val eraserManager = ExpandCollapseAnimator()

    private var isErasing: Boolean = false

    override fun hasChanges() = viewBinding.drawingView.canUndo()

    override fun getCurrentBitmap(): Bitmap = viewBinding.drawingView.getFinalBitmap()

    override fun onStrokeStarted() {
        if (isErasing) {
            viewBinding.thirdDivider.performClick()
        }
    }

    override fun onStrokeCountChanged(completedCount: Int, undoneCount: Int) {
        // The button named zoomButton is wired to undo, so it is enabled only while there is a
        // stroke to undo; redo is enabled only while something has been undone.
        viewBinding.zoomButton.isEnabled = completedCount > 0
        viewBinding.redoButton.isEnabled = undoneCount > 0
    }

    override fun onBitmapReady(bitmap: Bitmap) {
        viewBinding.drawingView.setImageBitmap(bitmap)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WindowCompat.setDecorFitsSystemWindows(window, true)

        setupActionBar()

        viewBinding.drawingView.setListener(this)
        // Applies the seek bar's starting value before updateBrushSize, which reads the resulting
        // width.
        viewBinding.drawingView.setStrokeWidth(viewBinding.strokeSeekBar.progress.toFloat())

        updateBrushSize()
        setupCanvasControls()

        observeLiveData(viewModel.liveError, ::handleEraseException)
    }

    override fun onDestroy() {
        eraserManager.cancelAnimations()
        // Recycles the view's bitmap copy, so getCurrentBitmap must not be called after this.
        viewBinding.drawingView.releaseBackup()

        super.onDestroy()
    }

    private fun handleEraseException(cause: Throwable) {
        showMessage(Text.Res(R.string.something_went_wrong))

        finish()
    }

    private fun setupCanvasControls() {
        // Passed to the animator rather than applied here, so isErasing flips only when the
        // animator runs it.
        val onDividerClick = { isErasing = !isErasing }

        viewBinding.thirdDivider.setOnClickListener {
            if (!isErasing) {
                viewBinding.overlayTop.fadeIn()
                eraserManager.expand(it, viewBinding, onDividerClick)
            } else {
                viewBinding.overlayTop.fadeOut()
                eraserManager.collapse(it, viewBinding, onDividerClick)
            }
        }

        viewBinding.strokeSeekBar.setOnProgressChangedListener(onStopTrackingTouch = false) {
            viewBinding.drawingView.setStrokeWidth(it.toFloat())
            updateBrushSize()
        }
        viewBinding.strokeSeekBar.setOnTouchReleasedCallback {
            if (isErasing) {
                viewBinding.thirdDivider.performClick()
            }
        }
    }

    private fun setupActionBar() {
        setSupportActionBar(viewBinding.toolbar)
        supportActionBar?.title = ""

        viewBinding.zoomButton.isEnabled = false
        viewBinding.zoomButton.setOnClickListener { viewBinding.drawingView.undo() }

        viewBinding.redoButton.isEnabled = false
        viewBinding.redoButton.setOnClickListener { viewBinding.drawingView.redo() }
    }

    private fun updateBrushSize() {
        val params = viewBinding.overlayTop.layoutParams
        // Skipped while the overlay has no layout params; otherwise the overlay becomes a square
        // as wide as the stroke, for example a slider value of 50 gives 120 by 120 pixels.
        params?.let {
            params.width = viewBinding.drawingView.getStrokeWidth().toInt()
            params.height = params.width
            viewBinding.overlayTop.layoutParams = params
        }
    }
}
