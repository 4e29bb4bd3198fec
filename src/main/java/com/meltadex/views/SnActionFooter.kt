/*
 * Footer bar with a row of two buttons and a divider, configured from XML attributes or at
 * runtime. Each public property stores its value and pushes it into the bound views from its
 * setter. The init block, placed last, inflates the layout and then drives those setters from the
 * styled attributes. When edge-to-edge mode is on, each window-insets pass adds the bottom
 * system-bar or keyboard inset to the view's own bottom padding, measured from a remembered base
 * padding.
 */
package com.meltadex.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.core.view.WindowInsetsCompat
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import com.google.android.material.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.color.MaterialColors
import app.binding.settings.ButtonPairBinding as ViewActionFooterBinding
import res.DimensionIds
import res.LayoutResources
import res.StyleDefaults
import res.StyleIds
import res.Styleable
import extensions.applyStyle
import app.util2.ContextUtils
import utils.setupClickable
import viewpadding.setBottomPadding
import viewpadding.setHorizontalPadding
import viewpadding.setTopPadding
import viewpadding.setVerticalPadding

class SnActionFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = StyleDefaults.defaultStyleAttr()
) : FrameLayout(context, attrs, defStyleAttr, StyleDefaults.defaultStyleRes()) {

    // Binds lazily, after the layout is inflated, in the layout editor and at runtime
    private val viewBinding: ViewActionFooterBinding by
        LazyViewBindingProperty<ViewGroup, ViewActionFooterBinding>(emptyVbCallback()) { group: ViewGroup -> ViewActionFooterBinding.bind(group) }

    /**
     * Holds a dimension resource ID, not pixels. The setter resolves it and applies it to both the
     * top and bottom of the button row. Initial values on these properties do not reach the views;
     * only assignments run the setters.
     */
    var verticalPadding = DimensionIds.footer_vertical_padding
        set(value) {
            field = value
            viewBinding
                .buttonRow
                .setVerticalPadding(ContextUtils.getDimensionPixelSize(context, field))
        }

    var topPadding = DimensionIds.footer_top_padding
        set(value) {
            field = value
            viewBinding
                .buttonRow
                .setTopPadding(ContextUtils.getDimensionPixelSize(context, field))
        }

    /**
     * Defaults to the same resource as verticalPadding but applies it to the bottom only.
     */
    var bottomPadding = DimensionIds.footer_vertical_padding
        set(value) {
            field = value
            viewBinding
                .buttonRow
                .setBottomPadding(ContextUtils.getDimensionPixelSize(context, field))
        }

    var horizontalPadding = DimensionIds.footer_horizontal_padding
        set(value) {
            field = value
            viewBinding
                .buttonRow
                .setHorizontalPadding(ContextUtils.getDimensionPixelSize(context, field))
        }

    /**
     * Style resource ID, re-applied to the first button through applyStyle on every assignment.
     */
    var primaryBtnStyle = StyleIds.primary_button
        set(value) {
            field = value
            viewBinding.firstButton.applyStyle(field)
        }

    var primaryBtnText = ""
        set(value) {
            field = value
            viewBinding.firstButton.text = field
        }

    var secondaryBtnStyle = StyleIds.secondary_button
        set(value) {
            field = value
            viewBinding.secondButton.applyStyle(field)
        }

    /** An empty text hides the second button; a click listener for it shows it again. */
    var secondaryBtnText = ""
        set(value) {
            field = value
            viewBinding.secondButton.text = field
            viewBinding.secondButton.visibility = if (field.isEmpty()) View.GONE else View.VISIBLE
        }

    var dividerVisible = false
        set(value) {
            field = value
            viewBinding.footerView.visibility =
                if (field) View.VISIBLE else View.GONE
        }

    var primaryBtnEnabled = true
        set(value) {
            field = value
            viewBinding.firstButton.isEnabled = field
        }

    var secondBtnEnabled = true
        set(value) {
            field = value
            viewBinding.secondButton.isEnabled = field
        }

    var backgroundColour: Int = Color.WHITE
        set(value) {
            field = value
            setBackgroundColor(field)
        }

    /**
     * -1 means no icon. The setter then leaves the button's current icon as it is rather than
     * clearing it.
     */
    var primaryBtnIcon: Int = -1
        set(value) {
            field = value
            if (field != -1) {
                (viewBinding.firstButton as MaterialButton).setIconResource(field)
            }
        }

    var secondaryBtnIcon: Int = -1
        set(value) {
            field = value
            if (field != -1) {
                (viewBinding.secondButton as MaterialButton).setIconResource(field)
            }
        }

    /**
     * originalBottomPadding is the padding without any inset, and appliedBottomInset is the inset
     * last added, so the two can be separated again.
     */
    private var originalBottomPadding: Int = 0
    private var appliedBottomInset: Int = 0
    /**
     * init assigns this from the edgeToEdgeEnabled attribute, which defaults to true there.
     */
    var edgeToEdgeEnabled: Boolean = false

    /**
     * The keyboard inset, when visible, takes the place of the system-bar inset rather than adding
     * to it. Example: base padding 16px with a 48px navigation bar gives 64px; with the keyboard
     * at 900px the padding becomes 916px.
     */
    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        if (insets != null && edgeToEdgeEnabled) {
            val wrappedInsets = WindowInsetsCompat.toWindowInsetsCompat(insets)
            val isImeVisible = wrappedInsets.isVisible(WindowInsetsCompat.Type.ime())
            val space = if (isImeVisible) {
                wrappedInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            } else {
                wrappedInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            }
            appliedBottomInset = space
            // Padding is rebuilt from originalBottomPadding each time, so repeated inset passes do
            // not stack.
            this.setPadding(paddingLeft, paddingTop, paddingRight, originalBottomPadding + space)
        }

        return super.onApplyWindowInsets(insets)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Subtracting the last applied inset recovers the base padding, so reattaching does not
        // count the inset twice. For example, 64px minus 48px gives 16px. On the first attach the
        // inset is 0, so the current padding is taken as the base.
        originalBottomPadding = paddingBottom - appliedBottomInset
    }

    fun setPrimaryBtnOnClickListener(listener: View.OnClickListener) {
        viewBinding.firstButton.setOnClickListener(listener)
        viewBinding.firstButton.setupClickable()
    }

    fun setSecondaryBtnOnClickListener(listener: View.OnClickListener) {
        viewBinding.secondButton.setOnClickListener(listener)
        // Setting a listener shows the second button even when secondaryBtnText is empty.
        viewBinding.secondButton.visibility = View.VISIBLE
        viewBinding.secondButton.setupClickable()
    }

    fun setPrimaryBtnText(@StringRes id: Int) {
        primaryBtnText = context.getString(id)
    }

    fun setSecondaryBtnText(@StringRes id: Int) {
        secondaryBtnText = context.getString(id)
    }

    /** Same as assigning [primaryBtnText], for callers that use the setter form. */
    @JvmName("primaryBtnTextOf")
    fun setPrimaryBtnText(text: String) {
        primaryBtnText = text
    }

    /** Same as assigning [primaryBtnEnabled]. */
    @JvmName("enablePrimaryBtn")
    fun setPrimaryBtnEnabled(enabled: Boolean) {
        primaryBtnEnabled = enabled
    }

    /** Same as assigning [dividerVisible]. */
    @JvmName("showDivider")
    fun setDividerVisible(visible: Boolean) {
        dividerVisible = visible
    }

    init {
        // The children must exist before any assignment below, since every setter reaches them
        // through viewBinding.
        View.inflate(context, LayoutResources.view_action_footer, this)

        // The same default style attribute and resource as the constructor let a themed footer
        // style supply attributes missing from the XML.
        val a = context.obtainStyledAttributes(
            attrs,
            Styleable.SnActionFooter,
            StyleDefaults.defaultStyleAttr(),
            StyleDefaults.defaultStyleRes()
        )

        // A verticalPadding attribute overrides topPadding and bottomPadding, which are read only
        // when it is absent.
        val resourceId = a.getResourceId(Styleable.SnActionFooter_verticalPadding, -1)
        if (resourceId >= 0) {
            verticalPadding = resourceId
        } else {
            topPadding = a.getResourceId(Styleable.SnActionFooter_topPadding, DimensionIds.footer_top_padding)
            bottomPadding = a.getResourceId(Styleable.SnActionFooter_bottomPadding, DimensionIds.footer_vertical_padding)
        }
        // Every property is assigned below, even to its default, so each setter runs and the views
        // reflect the starting values.
        horizontalPadding = a.getResourceId(Styleable.SnActionFooter_horizontalPadding, DimensionIds.footer_horizontal_padding)

        primaryBtnStyle = a.getResourceId(Styleable.SnActionFooter_primaryBtnStyle, StyleIds.primary_button)
        primaryBtnText = a.getString(Styleable.SnActionFooter_primaryBtnText)
            .orEmpty()
        primaryBtnEnabled = a.getBoolean(Styleable.SnActionFooter_primaryBtnEnabled, true)
        primaryBtnIcon = a.getResourceId(Styleable.SnActionFooter_primaryBtnIcon, -1)

        secondaryBtnStyle = a.getResourceId(Styleable.SnActionFooter_secondaryBtnStyle, StyleIds.secondary_button)
        secondaryBtnText = a.getString(Styleable.SnActionFooter_secondaryBtnText)
            .orEmpty()
        secondBtnEnabled = a.getBoolean(Styleable.SnActionFooter_secondBtnEnabled, true)
        secondaryBtnIcon = a.getResourceId(Styleable.SnActionFooter_secondaryBtnIcon, -1)

        dividerVisible = a.getBoolean(Styleable.SnActionFooter_dividerVisible, false)

        // backgroundColour is always assigned here, so the theme's colorSurfaceContainerLowest
        // replaces the property's white initial value when no attribute is set.
        val background = MaterialColors.getColor(
            this,
            R.attr.colorSurfaceContainerLowest,
        )
        backgroundColour = a.getColor(Styleable.SnActionFooter_backgroundColour, background)
        edgeToEdgeEnabled = a.getBoolean(Styleable.SnActionFooter_edgeToEdgeEnabled, true)

        // Recycled only after every attribute has been read, because a recycled TypedArray must
        // not be read again.
        a.recycle()
    }
}
