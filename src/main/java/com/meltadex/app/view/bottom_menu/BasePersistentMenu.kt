/*
 * Base for persistent menus that fill a white vertical layout with a subclass-supplied content
 * view and keep it clear of the system bars. Each constructor inflates the base layout, then asks
 * the subclass once for contentView. It adds that view, with horizontal padding, to the content
 * container reached through the lazy binding. Window insets later set the bottom padding.
 */
package com.meltadex.app.view.bottom_menu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.LinearLayout
import androidx.core.view.WindowInsetsCompat
import app.ui.binding.ContentContainerBinding
import app.util2.ContextUtils
import com.meltadex.android.R
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback

abstract class BasePersistentMenu : LinearLayout {

    // Binds on first access, so contentContainer exists only after the base layout is inflated;
    // in the layout editor too.
    private val bindingDelegate: ViewBindingProperty<ViewGroup, ContentContainerBinding> =
        LazyViewBindingProperty(emptyVbCallback(), ContentContainerBinding::bind)

    protected val binding by bindingDelegate

    protected open val horizontalPaddingRes = R.dimen.persistent_menu_content_horizontal_padding
    protected abstract val contentView: View?


    constructor(context: Context) : super(context) {
        initLayout()
    }

    constructor(context: Context, set: AttributeSet) : super(context, set) {
        initLayout()
    }

    constructor(context: Context, set: AttributeSet, i: Int) : super(context, set, i) {
        initLayout()
    }

    /**
     * Runs inside the base constructor, before subclass property initializers, so overrides of
     * contentView and horizontalPaddingRes must produce their values without relying on subclass
     * fields.
     */
    private fun initLayout() {
        LayoutInflater.from(context).inflate(R.layout.dialog_persistent_menu_base, this)
        // Clickable, so touches on the menu are consumed here rather than passing to views behind
        // it.
        isClickable = true
        setBackgroundColor(ContextUtils.getColor(context, R.color.white))
        orientation = VERTICAL
        contentView?.let { 
            binding.contentContainer.addView(it)
            ContextUtils.getDimensionPixelOffset(context, horizontalPaddingRes).let { padding ->
                binding.contentContainer.setPadding(padding, 0, padding, 0)
            }
        }
    }

    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        if (insets != null) {
            insets.let {
                val windowCompat = WindowInsetsCompat.toWindowInsetsCompat(it)
                val windowInsets = windowCompat.getInsets(WindowInsetsCompat.Type.systemBars())
                // Each pass replaces the bottom padding with the system bar inset rather than
                // adding to it, so repeated insets do not stack; null insets leave the padding
                // unchanged.
                setPadding(paddingLeft, paddingTop, paddingRight, windowInsets.bottom)
            }
        }
        return super.onApplyWindowInsets(insets)
    }
}
