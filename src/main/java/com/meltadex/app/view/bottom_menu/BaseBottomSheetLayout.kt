/*
 * Shared base for bottom sheets whose body is driven by a BottomSheetBehavior that starts hidden.
 * The collapsed height comes from item count, column count, item height, header height and bottom
 * padding; subclasses supply the count and may replace the row and item measures. Sliding fades
 * the coordinator layout, reaching STATE_HIDDEN fires onCloseCallback, and a press outside the
 * sheet hides it. setMenuTitle changes menuHeaderHeight, so it must run before updatePeekHeight if
 * the header is to be counted.
 */
package com.meltadex.app.view.bottom_menu

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import app.ui.binding.BottomMenuBinding
import app.util2.hide
import app.util2.show
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.meltadex.android.R
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import kotlin.math.ceil

/**
 *   Bottom sheet layout common logic:
 *   - setting menu's title
 *   - handling slides and hiding of the sheet
 *   - hiding the sheet on touches outside of it
 */
abstract class BaseBottomSheetLayout : LinearLayout {

    /**
     * Binding waits for first access, after inflation, in the edit-mode preview too.
     */
    private val viewBindingDelegate: ViewBindingProperty<ViewGroup, BottomMenuBinding> =
        LazyViewBindingProperty<ViewGroup, BottomMenuBinding>({ }) { view ->
            BottomMenuBinding.bind(ViewCompat.requireViewById(view, R.id.bottom_sheet_coordinator_layout))
        }

    protected val viewBinding by viewBindingDelegate

    lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    open val bottomPadding = resources.getDimensionPixelSize(R.dimen.doc_action_menu_bottom_padding)

    open var menuHeaderHeight = resources.getDimensionPixelSize(R.dimen.doc_action_header_height)
    var columnCount = 3

    open val MAX_NUMBER_OF_COLUMNS = 4
    open val MAX_NUMBER_OF_ROWS_TO_BE_SHOWN_COLLAPSED = 6

    var onCloseCallback: (() -> Unit)? = null
    
    private val itemSideLength = resources.getDimensionPixelSize(R.dimen.doc_action_item_square_side_size)
    private val peekRowsFactor = 3.2
    abstract val itemsCount: Int

    open val itemHeight: Int
        get() = itemSideLength

    /**
     * Rounds up so a partial last row counts; for example, 7 items in 3 columns give 3 rows.
     */
    open val rowCount: Int
        get() = ceil(itemsCount / (columnCount.toDouble())).toInt()

    val state: Int
        get() = bottomSheetBehavior.state

    /**
     * If all rows fit in the collapsed limit show them all, else show 3.2 rows.
     */
    protected fun updatePeekHeight() {
        val rowCount = rowCount
        // With itemHeight 100, 8 rows exceed the limit of 6 and give a peek of 320 plus header and
        // padding, while 3 rows give 300 plus header and padding.
        if (rowCount > MAX_NUMBER_OF_ROWS_TO_BE_SHOWN_COLLAPSED) {
            bottomSheetBehavior.peekHeight = (itemHeight * peekRowsFactor).toInt() + menuHeaderHeight + bottomPadding
        } else {
            bottomSheetBehavior.peekHeight = (rowCount * itemHeight) + menuHeaderHeight + bottomPadding
        }
    }

    /**
     * This constructor and the next one neither inflate the sheet layout nor assign
     * bottomSheetBehavior; only the constructor taking a nullable attrs does both.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_bottom_sheet_layout, this)
        elevation = resources.getDimensionPixelSize(R.dimen.bottom_sheet_elevation).toFloat()

        bottomSheetBehavior = BottomSheetBehavior.from(viewBinding.bottomSheet)
        bottomSheetBehavior.setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(p0: View, p1: Float) {
                // The slide offset runs from -1 when hidden to 0 when collapsed, so the layout
                // fades from alpha 0 to 1 over that range; an offset of -0.5 gives 0.5.
                viewBinding.coordinatorLayout.alpha = 1 + p1
            }

            override fun onStateChanged(p0: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    onCloseCallback?.invoke()
                }
            }
        })
        // Starts hidden; the sheet only shows once a caller or subclass changes the state, as
        // collapse does in a subclass.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

        viewBinding.bottomMenuCloseIcon.setOnClickListener {
            val wasHidden = bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN
            hide()
            // Invoked here only when already hidden; otherwise the STATE_HIDDEN change invokes
            // the callback.
            if (wasHidden) onCloseCallback?.invoke()
        }
    }

    fun hide() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked, and only while the sheet is showing. A press outside the
        // sheet hides it and returns true, which keeps the whole event from the children.
        if (event.action == MotionEvent.ACTION_DOWN && bottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN) {
            val outRect = Rect()
            viewBinding.bottomSheet.getGlobalVisibleRect(outRect)
            if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                hide()
                return true
            }
        }
        return super.dispatchTouchEvent(event)
    }

    fun setMenuTitle(title: String?) {

        if (title == null) {
            viewBinding.bottomMenuTitleContainer.hide()
            // Zero so the collapsed height no longer counts a header; the new value only takes
            // effect at the next updatePeekHeight.
            menuHeaderHeight = 0
            return
        }

        viewBinding.bottomMenuTitle.text = title
        viewBinding.bottomMenuTitleContainer.show()
        menuHeaderHeight = resources.getDimensionPixelSize(R.dimen.doc_action_header_height)
    }
}
