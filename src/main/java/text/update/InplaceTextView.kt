/*
 * Hosts an inline text editor over an overlay, placed through ConstraintLayout bias, and switches
 * between a drag mode and a typing mode. bind passes editor states through ChangeDetector, so only
 * position and text changes touch the view; typed text flows back through the debounced watcher to
 * TextEditingEventListener.onStateChanged. Keyboard visibility from window insets drives focus: a
 * shown keyboard waits for the next viewport scroll before fitting the editor on screen, and a
 * hidden one clears focus, which finishes editing. Finishing delivers any pending text update
 * first and then holds onCancel until the next bind.
 */
package text.update

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.text.Editable
import android.text.Layout
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.editor.field.Position
import app.editor.field.Tool
import app.editor.field.TextTool
import app.editor.touch.DragTouchListener
import app.overlay.OverlayRectListener
import app.ui.binding.EditTextBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import com.meltadex.android.R
import com.meltadex.app.editor.rendering.item_views.base.BindableToolItemView
import io.reactivex.subjects.PublishSubject
import kotlin.math.min
import model.EditorDataState
import text.style.TextViewStyler

class InplaceTextView(context: Context) : BindableToolItemView<TextTool>(context),
    MaxHeightTextWatcher.TextLayoutHost {

    /**
     * Emits on each viewport scroll; setKeyboardShown takes one emission to time repositioning.
     */
    private val updates: PublishSubject<Unit> = PublishSubject.create()

    private val changeSet = ChangeDetector()

    // Bound on first use, after init has inflated the layout, in the layout editor too
    private val viewBindingProperty: ViewBindingProperty<InplaceTextView, EditTextBinding> =
        LazyViewBindingProperty(emptyVbCallback(), BindingFactory())
    private val viewBinding: EditTextBinding by viewBindingProperty

    private val textWatcher = DebouncedTextWatcher(onChange = { notifyTextChanged() })

    private var touchListener: DragTouchListener? = null

    private val inputManager: InputMethodManager
        get() = context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager

    private val widgetWidth: Int
        get() = measuredWidth

    private var lastState: EditorDataState<Tool<TextTool>>? = null
    private var editing: Boolean = false
    /**
     * Null until the first bind; after that, a snapshot of the live text, position, size and last
     * font properties that ChangeDetector compares with the incoming state.
     */
    private val widgetState: StyledText?
        get() {
            return lastState?.let { lastState ->
                StyledText(
                    viewBinding.editText.text,
                    getPositionX(),
                    getPositionY(),
                    this.widgetWidth.toFloat(),
                    this.widgetHeight.toFloat(),
                    lastState.data.toolDetails.fontProperties
                )
            }
        }

    var textEditingEventListener: TextEditingEventListener? = null

    var viewportWidget: OverlayRectListener? = null
        set(value) {
            field = value
            value?.setScrollListener { updates.onNext(Unit) }
        }

    override fun getPositionX(): Float = left.toFloat()
    override fun getPositionY(): Float = top.toFloat()
    override val widgetHeight: Int
        get() = measuredHeight

    override val lineHeight: Int get() = viewBinding.editText.lineHeight
    override val maxHeight: Int get() = overlayView.measuredHeight
    override val maxWidth: Int get() = overlayView.measuredWidth

    override val textLayout: Layout?
        get() = viewBinding.editText.layout

    override fun post2(action: () -> Unit) {
        post { post { action() } }
    }

    private fun setEditing(editing: Boolean) {
        this.editing = editing
        // Activated state is posted, so it changes on a later main-thread round rather than inside
        // the focus or touch callback that set editing.
        post { isActivated = editing }
    }

    fun startEditing() {
        setEditing(true)
        // Focus is taken now, but showSoftInput runs two posts later; the caret then goes after
        // the last character.
        requestEditFocus()
        val endPos = viewBinding.editText.length()
        viewBinding.editText.setSelection(endPos)
    }

    private fun requestEditFocus() {
        viewBinding.editText.requestFocus()
        post {
            post {
                inputManager.showSoftInput(viewBinding.editText, 0)
            }
        }
    }

    /**
     * Set when finishing editing delivered a pending text update; the next bind then reports
     * onCancel, so the cancel arrives after that state.
     */
    private var hidePending: Boolean = false
    private fun cancelEditing() {
        textEditingEventListener?.onCancel()
    }

    private fun onEditingFinished() {
        inputManager.hideSoftInputFromWindow(windowToken, 0)
        setEditing(false)
        overlayView.requestFocus()
        // A true result means a debounced update was delivered synchronously just now, so onCancel
        // waits for the following bind; otherwise nothing was pending and cancel is reported at
        // once.
        if (textWatcher.cancel()) {
            hidePending = true
        } else {
            cancelEditing()
        }
    }

    /**
     * Only losing focus matters; clearFocus from setKeyboardShown also ends up here.
     */
    private fun onFocusChanged(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            onEditingFinished()
        }
    }

    /// region touch handling

    private fun onTouchEvent(v: View, event: MotionEvent): Boolean {
        // While editing, returning false lets the EditText handle touches and only the pressed
        // state is mirrored to the drag listener's target; otherwise the drag listener handles
        // them, or false when none is set.
        if (editing) {
            listenPressedState(event)
            return false
        }
        return touchListener?.onTouch(this, event) ?: false
    }

    private fun listenPressedState(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> touchListener?.getListener()?.setPressed(true)
            MotionEvent.ACTION_UP -> touchListener?.getListener()?.setPressed(false)
        }
    }

    //endregion

    /// region keyboard appearance
    private fun fitsInViewport(): Boolean {
        // The comparison reads bounds after passing it to zoomToRect; the measured size must fit
        // both its width and its height.
        viewportWidget?.zoomToRect(bounds)
        return measuredWidth <= bounds.width() && measuredHeight <= bounds.height()
    }

    private fun moveIntoViewport(animated: Boolean) {
        viewportWidget?.zoomToRect(bounds)
        val visibleLeft = bounds.left
        val visibleTop = bounds.top
        val visibleWidth = bounds.width()
        val visibleHeight = bounds.height()
        val controlLeft = left.toFloat()
        val controlTop = top.toFloat()
        val controlRight = (left + measuredWidth).toFloat()
        val controlBottom = (top + measuredHeight).toFloat()
        // Left overflow is checked before right overflow. Example: visible left 0, width 500, view
        // left 400, width 200: right edge 600 exceeds 500, so translationX is -100.
        val translationX = when {
            (controlLeft < visibleLeft) -> visibleLeft - controlLeft
            controlRight > visibleLeft + visibleWidth -> visibleLeft + visibleWidth - controlRight
            else -> 0.0f
        }
        val translationY = when {
            controlTop < visibleTop -> visibleTop - controlTop
            controlBottom > visibleTop + visibleHeight -> visibleTop + visibleHeight - controlBottom
            else -> 0.0f
        }
        viewportWidget?.scrollTo(translationX, translationY, animated)
    }

    private val bounds: RectF = RectF()
    private fun positionEditor(animated: Boolean) {
        // A view that fits is scrolled into the visible area; one that does not fit reports its
        // whole rect to the viewport widget instead.
        if (fitsInViewport()) {
            moveIntoViewport(animated)
        } else {
            notifyViewport(animated)
        }
    }

    private fun notifyViewport(animated: Boolean) {
        // The rect is left/top plus the measured size; positionRect is a reused field, so the
        // listener receives the same instance on each call.
        positionRect.set(getPositionX(), getPositionY(), getPositionX() + widgetWidth, getPositionY() + widgetHeight)
        viewportWidget?.onRectChanged(positionRect, animated)
    }

    private val positionRect: RectF = RectF()

    @SuppressLint("CheckResult")
    private fun setKeyboardShown(shown: Boolean) {
        if (shown) {
            // Waits for the next scroll signal before positioning without animation; firstElement
            // ends the subscription after one emission.
            updates.firstElement().subscribe {
                positionEditor(false)
            }
        } else if (editing) {
            // Clearing focus triggers onFocusChanged, which finishes editing once the keyboard is
            // dismissed.
            viewBinding.editText.clearFocus()
        }
    }

    //endregion

    //region live update
    private fun updateLayoutBias(hBias: Float, vBias: Float) {
        val availableWidth = overlayView.measuredWidth - measuredWidth
        val availableHeight = overlayView.measuredHeight - measuredHeight
        // Converts a pixel offset into a constraint bias of at most 1. Example: offset 150 with
        // 300 free pixels gives 0.5. Zero free space gives a bias of 0.
        val horizontal = if (availableWidth == 0) 0f else min(hBias / availableWidth, 1.0f)
        val vertical = if (availableHeight == 0) 0f else min(vBias / availableHeight, 1.0f)
        val layoutParams = (layoutParams as? ConstraintLayout.LayoutParams)?.also {
            it.horizontalBias = horizontal
            it.verticalBias = vertical
        }
        // Setting layoutParams again requests a new layout with the new bias.
        this.layoutParams = layoutParams
    }

    private fun resetLayoutParams() {
        val layoutParams = (layoutParams as? ConstraintLayout.LayoutParams) ?: return
        // All four sides are pinned to the parent only when one of them is not; if all already
        // are, it returns without reassigning layoutParams and so without a new layout.
        if (layoutParams.startToStart != ConstraintLayout.LayoutParams.PARENT_ID || layoutParams.topToTop != ConstraintLayout.LayoutParams.PARENT_ID
            || layoutParams.endToEnd != ConstraintLayout.LayoutParams.PARENT_ID || layoutParams.bottomToBottom != ConstraintLayout.LayoutParams.PARENT_ID
        ) {
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        } else {
            return
        }

        this.layoutParams = layoutParams
    }

    private fun updateHintText() {
        val length = viewBinding.editText.length()
        // The hint shows only for empty text; while editing, each change re-fits the editor with
        // animation.
        viewBinding.editText.hint = if (length > 0) {
            null
        } else {
            context.getString(R.string.text_tool_hint)
        }
        if (editing) {
            positionEditor(true)
        }
    }

    /**
     * Does nothing without a listener; a null Editable is reported as empty text, along with the
     * current left/top and measured size.
     */
    private fun notifyTextChanged() {
        (textEditingEventListener ?: return).onStateChanged(
            TextUpdate(viewBinding.editText.text ?: "", left.toFloat(), top.toFloat(), widgetWidth.toFloat(), widgetHeight.toFloat())
        )
    }

    private fun applyChanges(element: EditorDataState<Tool<TextTool>>, changes: Set<ChangeDetector.ChangeType>) {
        for (change in changes) {
            // Only POSITION and TEXT alter the view; other change types are ignored, but the state
            // is still stored as lastState.
            when (change) {
                ChangeDetector.ChangeType.POSITION -> applyItemLayout(element.data.position)
                ChangeDetector.ChangeType.TEXT -> TextViewStyler.bindText(viewBinding.editText, element.data)
                else -> {}
            }
        }
        this.lastState = element
    }

    override fun moveBy(dx: Int, dy: Int) {
        updateLayoutBias(clampX(dx), clampY(dy))
    }

    override fun bind(element: EditorDataState<Tool<TextTool>>) {
        // Delivers the onCancel that onEditingFinished held back, before the new state is applied.
        if (hidePending) {
            hidePending = false
            cancelEditing()
        }
        if (lastState == null) {
            // The first bind hides the view until the posted step in applyItemLayout shows it at
            // its final spot.
            visibility = INVISIBLE
        }
        // Changes are computed against the current view snapshot, before lastState is replaced.
        applyChanges(element, changeSet.computeChanges(widgetState, element))
    }
    //endregion

    //region ui lifecycle

    private fun setUpCallbacks() {
        viewBinding.editText.run {
            setOnTouchListener { v, event -> onTouchEvent(v, event) }
            setOnFocusChangeListener { v, hasFocus -> onFocusChanged(v, hasFocus) }
            // Overflow limiting, debounced reporting and hint updates each listen to every edit,
            // added in that order.
            this.addTextChangedListener(MaxHeightTextWatcher(this@InplaceTextView))
            this.addTextChangedListener(textWatcher)
            this.addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    updateHintText()
                }
            })
        }

    }

    override fun applyItemLayout(position: Position) {
        resetLayoutParams()
        // Zero size means the stored x/y is the center of the widget
        val metrics = with(position.deviceMetrics) { this.width == 0f && this.height == 0f }
        // Posted, so the measured size is read and the bias applied on a later main-thread round
        // than the constraint reset.
        post {
            var x = position.deviceMetrics.x
            var y = position.deviceMetrics.y
            if (metrics) {
                // Example: center 300,200 with a measured size of 100x40 gives a top-left of
                // 250,180; negative results are clamped to 0.
                val shiftX = measuredWidth / 2f
                val shiftY = measuredHeight / 2f
                x -= shiftX
                y -= shiftY
                x = if (x < 0) 0f else x
                y = if (y < 0) 0f else y
            }
            updateLayoutBias(x, y)
            visibility = VISIBLE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Captured by the listener: only changes in IME visibility are forwarded, and only while
        // editing; insets pass through unconsumed.
        var isKeyboardVisible = false

        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            val isVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            if (isVisible != isKeyboardVisible) {
                isKeyboardVisible = isVisible
                if (this.editing) {
                    setKeyboardShown(isKeyboardVisible)
                }
            }
            insets
        }
    }

    override fun setOnTouchListener(l: OnTouchListener?) {
        super.setOnTouchListener(l)
        // Only a DragTouchListener is kept for forwarding in onTouchEvent; any other listener is
        // still installed but not remembered.
        if (l is DragTouchListener) {
            touchListener = l
        }
    }

    class BindingFactory: (ViewGroup) -> EditTextBinding {
        override fun invoke(group: ViewGroup): EditTextBinding {
            return EditTextBinding.bind(group)
        }
    }

    init {
        // Inflation must come before setUpCallbacks, which reaches the EditText through
        // viewBinding.
        View.inflate(context, R.layout.view_text_tool_inplace, this)

        setUpCallbacks()
    }
    //endregion
}
