/*
 * Builds a bottom panel by inflating a shared shell layout into this FrameLayout and letting a
 * subclass add its content through inflateContent during construction. After that call, the shell
 * hides itself if the subclass cleared the expanded flag, and applies window insets when
 * applyInsets is true. collapse and expand animate only when the flag actually changes.
 * setProgress and setProgressBarColor restyle the shell through the same lazily bound binding.
 */
package com.meltadex.app.view.bottom_persistent_view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.core.view.ViewCompat
import com.daimajia.androidanimations.library.Techniques
import com.meltadex.android.R
import app.ui.binding.PersistentViewBinding as ViewBottomPersistentBinding
import app.ui.applyInsets as applyWindowInsets
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import app.util2.animateOut as animateHide
import app.util2.animateIn as animateShow
import app.util2.dpToPx
import util.getDimensionPixelOffset
import app.util2.hide
import app.util2.show

abstract class BottomPersistentView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
        super(context, attrs, defStyleAttr, defStyleRes)

    protected open val applyInsets = true
    /**
     * Initialised before the init block runs, so a subclass can overwrite it from inflateContent
     * to make the view start hidden.
     */
    private var expanded = true
    protected var contentView: View? = null
        private set

    // Bound on first use, after the layout is inflated, in the layout editor too
    private val bindingDelegate: ViewBindingProperty<BottomPersistentView, ViewBottomPersistentBinding> =
        LazyViewBindingProperty({}) { group: ViewGroup ->
            ViewBottomPersistentBinding.bind(
                ViewCompat.requireViewById(group, R.id.container_bottom_persistent_view)
            )
        }

    protected val binding by bindingDelegate

    /**
     * Runs inside the base constructor, before any subclass property initialisers, so
     * inflateContent must not read subclass fields.
     */
    init {
        initLayout(context)
    }

    private fun initLayout(context: Context) {
        inflate(context, R.layout.view_bottom_persistent, this)
        // Must follow the shell inflate so that setContent can find its container. It must also
        // precede the expanded check so that the subclass can set the flag first.
        inflateContent(context)

        if (!expanded) {
            hide()
        }

        if (applyInsets) {
            binding.root.applyWindowInsets()
        }
    }

    /**
     * Repeated calls while collapsed do nothing; the flag flips only after the slide-out animation
     * is started.
     */
    fun collapse() {
        if (!expanded) return
        animateHide(Techniques.SlideOutDown)
        expanded = false
    }

    fun expand() {
        if (expanded) return
        animateShow(Techniques.SlideInUp)
        expanded = true
    }

    /**
     * Changes only the flag and plays no animation; when called before init reaches the hide
     * check, the view starts hidden.
     */
    protected fun setExpanded(isExpanded: Boolean) {
        this.expanded = isExpanded
    }

    abstract fun inflateContent(context: Context)

    fun setContent(content: View) {
        contentView = content

        binding.run {
            // Clears any earlier content so the container holds exactly one child.
            containerPersistentViewContent.removeAllViews()
            containerPersistentViewContent.addView(contentView)
        }
    }

    protected fun setProgress(progress: Float) {
        with(binding) {
            tabLayoutPersistentView.apply {
                // The -4 dp top margin pulls the tab layout upward; the margins are set only when
                // its params are RelativeLayout params.
                layoutParams = (layoutParams as? RelativeLayout.LayoutParams)?.apply {
                    setMargins(
                        getDimensionPixelOffset(
                            this@BottomPersistentView.context,
                            R.dimen.instrument_panel_tab_layout_margins_horizontal
                        ),
                        dpToPx(-4),
                        getDimensionPixelOffset(
                            this@BottomPersistentView.context,
                            R.dimen.instrument_panel_tab_layout_margins_horizontal
                        ),
                        0
                    )
                }
            }

            pbLayoutPersistentView.apply {
                show()
                // Converts a fraction to a percent with truncation, e.g. 0.425 becomes 42.
                setProgress((progress * 100).toInt())
            }
        }
    }

    /**
     * Takes a drawable resource and sets it as the progress bar's background.
     */
    protected fun setProgressBarColor(@DrawableRes color: Int) {
        binding.pbLayoutPersistentView.setBackgroundResource(color)
    }
}
