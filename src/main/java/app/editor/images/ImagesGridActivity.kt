/*
 * Hosts the two-column image grid: it builds ImagesAdapter with itself as both the action callback
 * and the page renderer, and sets up drag-and-drop, spacing, change animations and insets.
 * Subclasses supply layoutMode and may override the tutorial hints and their anchor position. A
 * global layout listener shows the tutorial bubble once the anchor tile is laid out. onDestroy
 * removes the listener and dismisses the bubble.
 */
package app.editor.images

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.SimpleItemAnimator
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelHost
import com.meltadex.editor.databinding.ActivityImagesInGridBinding
import dragdrop.DragCallback
import editor.R
import app.hint.HintBubble
import app.ui.InsetsMode
import app.ui.applyInsets
import ui.spacing.AlternatingSpacingDecoration
import uikit.DimensionIds
import app.viewer2.LayoutMetrics
import app.viewer2.PageRenderer

abstract class ImagesGridActivity :
    BaseActivity(R.layout.activity_images_in_grid), ViewModelHost<ImageListBase>,
    ImageActions, PageRenderer {

    protected val viewBinding by viewBinding(ActivityImagesInGridBinding::bind)

    abstract val layoutMode: Int

    /**
     * Computed once on first use; the value is a pixel width that the adapter uses as each tile's
     * side.
     */
    protected val columnCount: Int by lazy { calculateColumnCount() }

    protected open val tutorialSteps: List<HintBubble.HintPart>
        get() = emptyList()

    /**
     * Position of the item in the recycler view that will be used for tutorial anchor view.
     */
    protected open val tutorialAnchorPosition: Int = 1

    protected lateinit var imagesAdapter: ImagesAdapter

    private fun calculateColumnCount(): Int {
        // Three gaps cover the left edge, the middle and the right edge of two columns.
        val spacing =
            resources.getDimensionPixelOffset(DimensionIds.margin_default) * 3 // three gaps for two columns
        return LayoutMetrics().columnWidth(spacing, 2)
    }

    private fun setupRecyclerView() {
        // Modes 0 and 2 get the spacing gap; only mode 0 shifts indexes, passing position 0 to the
        // drag callback as the add-image tile.
        val gap = layoutMode == 0 || layoutMode == 2
        val shouldShiftIndexes = layoutMode == 0
        val shiftList = if (shouldShiftIndexes) listOf(0) else emptyList()
        imagesAdapter = ImagesAdapter(columnCount, layoutMode, this, this)
        val callback = DragCallback(imagesAdapter, shiftList)
        val helper = ItemTouchHelper(callback)

        with(viewBinding.recyclerView) {
            layoutManager = GridLayoutManager(this@ImagesGridActivity, 2)
            // Item decoration for the grid
            val spacing = resources.getDimensionPixelOffset(DimensionIds.grid_spacing)
            addItemDecoration(
                AlternatingSpacingDecoration(spacing, spacing, gap, shouldShiftIndexes)
            )

            val animator = itemAnimator
            if (animator is SimpleItemAnimator) {
                // Without change animations, the notifyItemChanged calls used for renumbering
                // rebind tiles without a cross-fade.
                animator.supportsChangeAnimations = false
            }

            adapter = imagesAdapter
            // Mode 2 attaches no drag helper, so its tiles cannot be reordered by dragging.
            if (this@ImagesGridActivity.layoutMode != 2) {
                helper.attachToRecyclerView(this)
            }
            // The listener runs after every layout pass until onDestroy removes it.
            viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        }
        viewBinding.container.applyInsets(InsetsMode.MarginMode)
    }

    /**
     * Stays true until a bubble has been shown, so the tutorial appears at most once.
     */
    private var layoutPending = true

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { onGlobalLayout() }

    private var shownHintBubble: HintBubble? = null

    private fun onGlobalLayout() {
        val layoutManager = viewBinding.recyclerView.layoutManager
        if (layoutManager != null) {
            val view = layoutManager.findViewByPosition(tutorialAnchorPosition)
            // On early layout passes the anchor tile may not exist yet, so showing waits for a
            // pass where it does.
            if (view != null && layoutPending) {
                showTutorial(view)
            }
        }
    }

    private fun showTutorial(view: View) {
        val hints = tutorialSteps
        if (hints.isNotEmpty()) {
            val hintBubble = HintBubble(
                context = this@ImagesGridActivity,
                anchorView = view
            )

            hintBubble.setHints(hints)
            hintBubble.show()
            shownHintBubble = hintBubble

            // This is cleared only when hints exist; with no hints, each later layout checks
            // again.
            layoutPending = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupRecyclerView()
        bindLifecycle(this, this)
    }

    override fun onDestroy() {
        viewBinding.recyclerView.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        // Both are released before super so neither outlives the activity's views.
        shownHintBubble?.dismiss()
        super.onDestroy()
    }
}
