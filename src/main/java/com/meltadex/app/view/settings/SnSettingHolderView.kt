/*
 * Builds a full-width, white-backed settings row that shows a name and an optional value, and runs
 * a click action. Every constructor inflates the row's layout into itself through initView. The
 * lazy binding then finds the inflated children on first use, so bindTexts works only after
 * construction.
 */
package com.meltadex.app.view.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.meltadex.android.R
import app.ui.binding.SettingItemBinding as SnSettingHolderBinding
import app.util2.ContextUtils
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback

class SnSettingHolderView : FrameLayout {
    // Binds lazily, after the layout is inflated, in the layout editor and at runtime.
    private val bindingDelegate: ViewBindingProperty<ViewGroup, SnSettingHolderBinding> =
        LazyViewBindingProperty(emptyVbCallback()) { SnSettingHolderBinding.bind(it) }

    /**
     * Resolved on first access, so nothing may read it before initView has inflated the layout.
     */
    private val binding: SnSettingHolderBinding by bindingDelegate

    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle,
    ) {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.sn_setting_holder, this)
        setBackgroundColor(ContextUtils.getColor(context, R.color.white))
        // These params stay in effect only when a parent adds the row without supplying its own
        // params.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    fun bindTexts(holderName: String, holderValue: String? = null, onClick: () -> Unit) {
        binding.holderName.text = holderName
        // Each call replaces the earlier listener, so a rebound row runs only the latest action.
        binding.root.setOnClickListener { onClick.invoke() }
        // The value row is shown only when a value is given; a call with a null value hides it.
        binding.value.isVisible = holderValue != null
        // With a null value the old text is left in place but hidden.
        holderValue?.let {
            binding.value.text = it
        }
    }
}
