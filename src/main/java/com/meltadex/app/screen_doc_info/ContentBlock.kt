/*
 * An expandable section with a clickable header (title and arrow) and a body that hosts the
 * subclass's contentView, with loading and error views shown over it. Subclasses must call
 * initialize after construction. It inflates the base block layout into this view, adds the
 * content view, sets the title, wires the header click and applies the starting expanded state
 * without animation. The binding is lazy, so it must not be touched before that inflate. Header
 * clicks toggle the state and publish it. Setting active to false collapses the block and makes
 * the header unclickable.
 */
package com.meltadex.app.screen_doc_info

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import com.meltadex.android.R
import app.ui.binding.DocInfoExpandableBinding as DocumentInfoBaseBlockBinding
import com.meltadex.app.screen_doc_info.ui.ExpandableLayout
import io.reactivex.subjects.PublishSubject
import app.util2.ContextUtils
import app.util2.ViewUtils
import util.setAutoSizeText

abstract class ContentBlock : ExpandableLayout {

    /**
     * Binding is deferred, because initViews inflates the base block after construction: in edit
     * mode this view itself is bound, at runtime the base block is looked up by id.
     */
    private val viewBindingDelegate: ViewBindingProperty<ViewGroup, DocumentInfoBaseBlockBinding> =
        if (this.isInEditMode) {
            LazyViewBindingProperty({}) { _: ViewGroup -> DocumentInfoBaseBlockBinding.bind(this@ContentBlock) }
        } else {
            LazyViewBindingProperty({}, BaseBlockIdBinder(R.id.el_base_doc_info_block))
        }
    private val viewBinding by viewBindingDelegate
    /**
     * Emits only when the header is clicked; calls to expand, collapse or the active setter
     * publish nothing, and subscribers see only later clicks.
     */
    private val expandStatePublisher: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Read once in initViews to choose the starting state; a subclass can override it to start
     * collapsed.
     */
    protected open var expanded = true

    var active = true
        set(value) {
            field = value

            // Deactivating always collapses, but reactivating does not expand again.
            if (!field) {
                collapse()
            }

            viewBinding.staticPart.isClickable = active
            ViewUtils.setActiveState(viewBinding.staticBlock.ivDocInfoArrow, active)
            if (active) {
                viewBinding.staticBlock.tvBlockTitle.setAutoSizeText(R.style.SnTextAppearance_20_Medium)
            } else {
                // The grey colour is applied only when contentView is non-null, because its
                // context is used to resolve the colour.
                this.contentView?.let { view ->
                    viewBinding.staticBlock.tvBlockTitle
                        .setTextColor(ContextUtils.getColor(view.context, R.color.text_secondary))
                }
            }
        }

    constructor(
        context: Context
    ) : super(context)

    constructor(
            context: Context,
            attrs: AttributeSet?
    ) : super(context, attrs)

    @Suppress("unused")
    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyle: Int
    ) : super(context, attrs, defStyle)

    /**
     * The arrow ends at 180 degrees when expanded and at 0 degrees when collapsed; without
     * animation the rotation is set directly.
     */
    fun expand(animated: Boolean = true) {
        expanded = true
        viewBinding.expandablePart.setExpanded(expanded, animated)
        if (animated) {
            ViewUtils.animateRotation(viewBinding.staticBlock.ivDocInfoArrow, 180.0f)
        } else {
            viewBinding.staticBlock.ivDocInfoArrow.rotation = 180.0f
        }
    }

    fun collapse(animated: Boolean = true) {
        expanded = false
        viewBinding.expandablePart.setExpanded(expanded, animated)
        if (animated) {
            ViewUtils.animateRotation(viewBinding.staticBlock.ivDocInfoArrow, 0.0f)
        } else {
            viewBinding.staticBlock.ivDocInfoArrow.rotation = 0.0f
        }
    }

    fun getExpandStatePublisher(): PublishSubject<Boolean> = expandStatePublisher

    fun showLoading(label: String? = "") {
        // A null label hides the loading view instead of showing it.
        if (label != null) {
            viewBinding.loadingView.loadingText.text = label
            ViewUtils.setVisible(viewBinding.loadingView.root)
            // Clearing the error keeps the loading and error views from showing together.
            setError(null)
        } else {
            hideLoading()
        }
    }

    fun hideLoading() {
        ViewUtils.setInvisible(viewBinding.loadingView.root)
    }

    fun setError(error: String?) {
        if (error != null) {
            viewBinding.errorView.errorText.text = error
            ViewUtils.setVisible(viewBinding.errorView.root)
            // Showing an error hides the loading view; a null error hides only the error view.
            hideLoading()
        } else {
            ViewUtils.setInvisible(viewBinding.errorView.root)
        }
    }

    abstract val contentView: View?

    abstract val title: String

    /**
     * Call this only once contentView and title are ready, because initViews reads both.
     */
    protected fun initialize(attrs: AttributeSet?) = initViews(attrs)

    /**
     * Turns clicks on the header on or off; the expanded state stays as it is.
     */
    fun disable(isClickEnabled: Boolean) {
        viewBinding.staticPart.isClickable = isClickEnabled
    }

    protected fun initViews(attrs: AttributeSet?) {
        // The inflate attaches the base block to this view, and the lazy binding resolves against
        // it afterwards.
        LayoutInflater.from(context).inflate(R.layout.document_info_base_block, this)
        viewBinding.expandableContent.addView(contentView)
        viewBinding.staticBlock.tvBlockTitle.text = title
        setupExpandClick()
        // The starting state is applied without animation, so the arrow rotation and body appear
        // in place at once.
        if (expanded) {
            expand(false)
        } else {
            collapse(false)
        }
    }

    private fun setupExpandClick() {
        viewBinding.staticPart.setOnClickListener {
            if (expanded) {
                collapse()
            } else {
                expand()
            }
            // This is sent after toggling, so subscribers get the new state: true means expanded.
            expandStatePublisher.onNext(expanded)
        }
    }

    private class BaseBlockIdBinder(
        private val id: Int,
    ) : (ViewGroup) -> DocumentInfoBaseBlockBinding {
        override operator fun invoke(view: ViewGroup): DocumentInfoBaseBlockBinding {
            // requireViewById throws if the id is not found under the given view.
            return DocumentInfoBaseBlockBinding.bind(ViewCompat.requireViewById<View>(view, id))
        }
    }
}
