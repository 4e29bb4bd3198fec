/*
 * A collapsed bottom panel with three seek bars (horizontal, vertical, scale) that resize an
 * element within bounds taken from a PageSizeSpec. inflateContent builds the panel and routes each
 * bar's progress to notifyResize, tagged with that bar's FitMode. applyState hides every bar
 * group, then shows and configures only those the spec needs, and expands the panel. Because a
 * SeekBar counts from zero, each bar's lower bound is kept as an offset and added back before
 * resizeCallback gets the value. applyState relies on contentView, so it must run after
 * inflateContent.
 */
package com.meltadex.app.editor.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.constraintlayout.widget.Group
import app.editor.resize.FitMode
import app.editor.resize.PageSizeSpec
import app.util2.getDimensionPixelSize
import app.util2.hide
import app.util2.setOnProgressChangedListener
import app.util2.show
import com.meltadex.android.R
import com.meltadex.app.view.bottom_persistent_view.BottomPersistentView

internal class ElementResizeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BottomPersistentView(context, attrs, defStyleAttr) {

    /**
     * Gets the value already shifted back into the spec's range, together with the mode of the bar
     * that moved.
     */
    fun interface ResizeCallback {
        fun onResize(value: Int, request: FitMode)
    }

    /**
     * When null, notifyResize still works out the value but sends it nowhere.
     */
    var resizeCallback: ResizeCallback? = null

    // Lower bound of the last configured seek bar; progress is stored relative to it.
    private var offset: Int = 0

    // Lower bound of each configured seek bar, keyed by its view id.
    private val offsets = HashMap<Int, Int>()

    @SuppressLint("InflateParams")
    override fun inflateContent(context: Context) {
        // Inflated with no parent, so nothing is attached here; setContent below attaches the view
        // to the panel.
        val contentView = LayoutInflater.from(context).inflate(R.layout.view_resize, null)
        val defaultPadding = context.getDimensionPixelSize(R.dimen.view_indent_12dp)

        // Only the bottom padding is set to the 12dp indent; the other sides keep the layout's own
        // values.
        contentView.setPadding(
            contentView.paddingLeft,
            contentView.paddingTop,
            contentView.paddingRight,
            defaultPadding
        )
        // Starts collapsed; applyState expands the panel once a spec has configured the bars.
        setExpanded(false)
        setContent(contentView)
        contentView.findViewById<SeekBar>(R.id.sb_resize_horizontal)!!.setOnProgressChangedListener {
            notifyResize(FitMode.HORIZONTAL, it)
        }
        contentView.findViewById<SeekBar>(R.id.sb_resize_vertical)!!.setOnProgressChangedListener {
            notifyResize(FitMode.VERTICAL, it)
        }
        contentView.findViewById<SeekBar>(R.id.sb_resize_scale)!!.setOnProgressChangedListener {
                notifyResize(FitMode.SCALE, it)
        }
    }

    /**
     * contentView!! throws if this runs before inflateContent has set the content.
     */
    private fun showHorizontalResize(offset: Int, max: Int, progress: Int) {
        contentView?.findViewById<Group>(R.id.horizontal)?.show()
        contentView!!.findViewById<SeekBar>(R.id.sb_resize_horizontal)!!.configureSeekBar(max, offset, progress)
    }

    private fun showVerticalResize(offset: Int, max: Int, progress: Int) {
        contentView?.findViewById<Group>(R.id.vertical)?.show()
        contentView!!.findViewById<SeekBar>(R.id.sb_resize_vertical)!!.configureSeekBar(max, offset, progress)
    }

    private fun showScaleResize(offset: Int, max: Int, progress: Int) {
        contentView?.findViewById<Group>(R.id.scale)?.show()
        contentView!!.findViewById<SeekBar>(R.id.sb_resize_scale)!!.configureSeekBar(max, offset, progress)
    }

    /**
     * SeekBar always counts from zero, so the lower bound is stored as the bar's offset and max
     * and progress are shifted down by it. For example, bounds 10..50 with progress 30 give max 40
     * and progress 20.
     */
    private fun SeekBar.configureSeekBar(max: Int, offset: Int, progress: Int) {
        this@ElementResizeView.offset = offset
        offsets[id] = offset
        this.max = max - offset
        this.progress = progress - offset
    }

    /**
     * Adds the bar's own offset back so the callback gets a value in the spec's own range. Progress
     * 20 with offset 10 sends 30.
     */
    private fun notifyResize(request: FitMode, value: Int) {
        val seekBarId = when (request) {
            FitMode.HORIZONTAL -> R.id.sb_resize_horizontal
            FitMode.VERTICAL -> R.id.sb_resize_vertical
            else -> R.id.sb_resize_scale
        }
        // Uses this bar's own lower bound, falling back to the last configured one if the bar was
        // never configured.
        val sendValue = value + (offsets[seekBarId] ?: offset)
        resizeCallback?.onResize(sendValue, request)
    }

    /**
     * Hiding all three groups first keeps bars from an earlier spec from staying visible.
     * FixedSizeSpec shows two bars, and every other spec type shows one. For example, a RangeSpec
     * with minSize 10, maxSize 50 and defaultValue 30 shows only the scale bar, with max 40 and
     * progress 20.
     */
    fun applyState(spec: PageSizeSpec) {
        contentView?.findViewById<Group>(R.id.vertical)?.hide()
        contentView?.findViewById<Group>(R.id.horizontal)?.hide()
        contentView?.findViewById<Group>(R.id.scale)?.hide()
        when (spec) {
            is PageSizeSpec.BoundedSpec -> {
                showVerticalResize(spec.min, spec.max, spec.value)
            }
            is PageSizeSpec.OffsetSpec -> {
                showHorizontalResize(spec.minSize, spec.maxSize, spec.defaultValue)
            }
            is PageSizeSpec.FixedSizeSpec -> {
                // Vertical is configured first, so afterwards the shared offset field holds
                // minWidth.
                showVerticalResize(spec.minHeight, spec.maxHeight, spec.initialSize.height)
                showHorizontalResize(spec.minWidth, spec.maxWidth, spec.initialSize.width)
            }
            is PageSizeSpec.RangeSpec -> {
                showScaleResize(spec.minSize, spec.maxSize, spec.defaultValue)
            }
        }
        expand()
    }
}
