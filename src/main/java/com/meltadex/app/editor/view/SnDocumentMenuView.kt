/*
 * Draws a white card with rounded bottom corners and fills it with one of two layouts, chosen on
 * each bind. When the state has roles, a nested menu view gets the whole state and this view's own
 * lists are hidden. Otherwise this view fills its own settings list and horizontal page preview
 * list. An indicator view is re-anchored with a RelativeLayout BELOW rule under whichever part is
 * shown. Callbacks are copied into the nested menu only during bind, so they must be set before
 * bind.
 */
package com.meltadex.app.editor.view

import app.adapter.ItemAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import com.meltadex.android.R
import app.ui.binding.DocumentGroupMenuBinding as ViewDocumentMenuBinding
import app.ui.decoration.ItemSpacingDecoration
import dalvotra.DocumentMenuState
import pagepreview.NewPagePreviewAdapter
import app.pages.PageEditor
import app.picker.SheetAction2
import util.editLayoutParams
import app.util2.getDimensionPixelSize
import app.util2.setUpRecyclerView

@SuppressLint("ClickableViewAccessibility")
class SnDocumentMenuView : RelativeLayout {

    companion object {
        // Lets the nested list handle its own scrolling instead of the parent
        private fun onTouchDisallowIntercept(view: View, event: MotionEvent): Boolean {
            view.parent.requestDisallowInterceptTouchEvent(true)
            view.onTouchEvent(event)
            return true
        }
    }

    /**
     * Read at click time by the settings adapter built in showDocumentLayout, but copied into the
     * nested menu only when showDgMenuLayout runs.
     */
    var onSettingSelected: ((SheetAction2) -> Unit)? = null

    // Binds lazily, after the layout is inflated, in the layout editor and at runtime
    private val viewBinding: ViewDocumentMenuBinding by
        LazyViewBindingProperty<ViewGroup, ViewDocumentMenuBinding>(emptyVbCallback()) { group: ViewGroup -> ViewDocumentMenuBinding.bind(group) }
    private val menuController = NewPagePreviewAdapter()

    /**
     * Fill for the card background drawn in onDraw.
     */
    private val paint = Paint().apply {
        color = Color.WHITE
        isAntiAlias = true
    }
    private val indicatorPath = Path()

    /**
     * Height of the strip at the bottom that onDraw leaves unpainted.
     */
    private val indicatorHeight = context.getDimensionPixelSize(R.dimen.editor_top_action_sheet_open_indicator_height)
    private val cornerRadius = context.getDimensionPixelSize(R.dimen.editor_top_action_sheet_corner_radius).toFloat()
    /**
     * Path radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left, so the
     * top corners stay square and only the bottom two are rounded.
     */
    private val cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius)

    /**
     * Reused by every onDraw call and reset each time.
     */
    private val contentRect = RectF()

    /**
     * Null throws IllegalArgumentException from requireNotNull. The value reaches the preview
     * adapter at once, but reaches the nested menu only on the next bind that takes that path.
     */
    var onPreviewClicked: ((Int) -> Unit)? = null
        set(value) {
            requireNotNull(value).also { menuController.onClick = it }
            field = value
        }

    constructor(context: Context) : this(context, null)

    /**
     * setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, which would
     * leave the card background undrawn. inflate comes first so the binding finds the inflated
     * children.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_document_menu, this)
        setWillNotDraw(false)
        viewBinding.run {
            settingList.layoutManager = LinearLayoutManager(context)
            settingList.addItemDecoration(createSpacingDecoration())
            settingList.setOnTouchListener(::onTouchDisallowIntercept)
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            pagesPreview.setUpRecyclerView(menuController, layoutManager)
        }
    }

    /**
     * Binds the nested menu before handing it the callbacks, then anchors the indicator under it
     * and hides this view's own divider and lists.
     */
    private fun showDgMenuLayout(state: DocumentMenuState, pageEditor: PageEditor) = viewBinding.run {
        menuView.bind(state, pageEditor)
        menuView.visibility = View.VISIBLE
        menuView.onPreviewClicked = this@SnDocumentMenuView.onPreviewClicked
        menuView.onSettingSelected = this@SnDocumentMenuView.onSettingSelected
        // addRule fills the single BELOW slot, so switching between the two rule objects replaces
        // the anchor instead of stacking rules.
        indicator.editLayoutParams(BelowDgMenuRule)
        dividerView.visibility = View.GONE
        pagesPreview.visibility = View.GONE
        settingList.visibility = View.GONE
    }

    private fun showDocumentLayout(state: DocumentMenuState, pageEditor: PageEditor) = viewBinding.run {
        // The divider is visible only when the state has rules.
        dividerView.visibility = if (state.rules.isNotEmpty()) View.VISIBLE else View.GONE
        settingList.adapter = ItemAdapter(state.rules) {
            onSettingSelected?.invoke(it)
        }
        menuController.pdfRenderingEngine = pageEditor
        menuController.items = state.documents
        // state.count doubles as the selected page index and the scroll target, so the highlight
        // and the scroll position match.
        menuController.selectedPageIndex = state.count
        pagesPreview.scrollToPosition(state.count)
        indicator.editLayoutParams(BelowSettingRule)
        // Hides the nested menu and shows the parts that showDgMenuLayout hides.
        settingList.visibility = View.VISIBLE
        pagesPreview.visibility = View.VISIBLE
        menuView.visibility = View.GONE
    }

    /**
     * Stateless rule objects for editLayoutParams; each one anchors the indicator below a single
     * view id.
     */
    private object BelowDgMenuRule : (RelativeLayout.LayoutParams) -> Unit {
        override fun invoke(params: RelativeLayout.LayoutParams) {
            params.addRule(RelativeLayout.BELOW, R.id.dg_menu_view)
        }
    }

    private object BelowSettingRule : (RelativeLayout.LayoutParams) -> Unit {
        override fun invoke(params: RelativeLayout.LayoutParams) {
            params.addRule(RelativeLayout.BELOW, R.id.rv_setting)
        }
    }

    private fun createSpacingDecoration(): RecyclerView.ItemDecoration {
        val itemSeparator = context.getDimensionPixelSize(R.dimen.view_indent_12dp)
        val itemMargin = context.getDimensionPixelSize(R.dimen.view_indent_16dp)
        val itemSpacingParams = ItemSpacingDecoration.SpacingParams(itemMargin, itemSeparator, itemMargin, itemSeparator)
        // true here, unlike the false in SnDGMenuView's decoration; the spacing values are the
        // same.
        return ItemSpacingDecoration(itemSpacingParams, true)
    }

    /**
     * A non-empty roles list is the only thing that decides which layout is used on each call.
     */
    fun bind(state: DocumentMenuState, pageEditor: PageEditor) {
        when {
            state.roles.isNotEmpty() -> showDgMenuLayout(state, pageEditor)
            else -> showDocumentLayout(state, pageEditor)
        }
    }

    /**
     * The path is rebuilt on every frame. With width 1080, height 600 and indicatorHeight 40, it
     * is a 1080 by 560 rectangle rounded at the bottom, leaving the lowest 40 px clear. Drawing in
     * onDraw places it under the children, which the ViewGroup draws afterwards.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        indicatorPath.reset()
        contentRect.set(0f, 0f, width.toFloat(), height.toFloat() - indicatorHeight)
        indicatorPath.addRoundRect(contentRect, cornerRadii, Path.Direction.CW)
        canvas.drawPath(indicatorPath, paint)
    }
}

// Names of the menu layout's views as this view uses them.
private val ViewDocumentMenuBinding.settingList get() = rvSetting
private val ViewDocumentMenuBinding.pagesPreview get() = rvPagesPreview
private val ViewDocumentMenuBinding.menuView get() = dgMenuView
private val ViewDocumentMenuBinding.indicator get() = ivIndicator
private val ViewDocumentMenuBinding.dividerView get() = vTopActionSheetPreviewsDivider
