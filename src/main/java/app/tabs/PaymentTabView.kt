/*
 * A ConstraintLayout tab that inflates its own layout, reads its starting text, selection and
 * background style from XML attributes, and then updates its child views through observable
 * properties. Setting tabBackground swaps the label and separator drawables and re-evaluates the
 * dividers. setSelected toggles which of the label, separator and dividers are visible and passes
 * the state to each child. PlanTabsView drives these properties as the selection moves between
 * tabs.
 */
package app.tabs

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.databinding.ViewPaymentTabBinding
import kotlin.properties.Delegates
import di.module.SubscriptionLayout
import subscriptionplans.TabDrawables
import subscriptionplans.TabStyleables

class PaymentTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * The property observers below use this binding, so they can only run once the inflate call in
     * init has added the layout.
     */
    private val viewBinding by viewBinding(ViewPaymentTabBinding::bind)

    // 0, 1 or 2: picks the drawable variants used for the label and the separator
    var tabBackground: Int by
        Delegates.observable(1) { _, oldValue, newValue ->
            if (oldValue != newValue) {
                // Runs only on an actual change. With the default of 1, a view whose XML leaves
                // the attribute unset never reaches applyBackgrounds from init and keeps the
                // layout's own backgrounds.
                applyBackgrounds(newValue)
                updateVisibility(isSelected, newValue)
            }
        }

    /**
     * Written to the binding's valueText view.
     */
    var titleText: String by
        Delegates.observable("") { _, _, newValue ->
            viewBinding.valueText.text = newValue
        }

    /**
     * Written to the binding's hintText view.
     */
    var valueText: String by
        Delegates.observable("") { _, _, newValue ->
            viewBinding.hintText.text = newValue
        }

    /**
     * Feeds labelText, which setLabel also writes, so whichever runs last decides the shown text.
     */
    private var sloganText: String by
        Delegates.observable("") { _, _, newValue ->
            viewBinding.labelText.text = newValue
        }

    init {
        View.inflate(context, SubscriptionLayout.viewPaymentTab, this)
        context.obtainStyledAttributes(attrs, TabStyleables.paymentTabView, 0, 0).apply {
            tabBackground =
                getInt(
                    TabStyleables.paymentTabViewTabBackground,
                    1
                )
            // Goes through the setSelected override, so divider, label and separator visibility
            // match the XML state from the start.
            isSelected = getBoolean(TabStyleables.paymentTabViewSelected, false)
            sloganText = getString(TabStyleables.paymentTabViewSloganText).orEmpty()
            titleText = getString(TabStyleables.paymentTabViewTitleText).orEmpty()
            valueText = getString(TabStyleables.paymentTabViewValueText).orEmpty()
        }.recycle()
    }

    private fun loadBackgroundDrawable(bgValue: Int): Drawable? {
        // Maps 0 to the tail variant and 2 to the head variant; any other value, out-of-range ones
        // included, falls back to normal.
        val resId = when (bgValue) {
            0 -> TabDrawables.tabBackgroundTail
            2 -> TabDrawables.tabBackgroundHead
            else -> TabDrawables.tabBackgroundNormal
        }
        return ContextCompat.getDrawable(context, resId)
    }

    private fun loadIndicatorDrawable(bgValue: Int): Drawable? {
        // Uses the same 0, 2 and fallback mapping as loadBackgroundDrawable, but for the
        // separator.
        val resId = when (bgValue) {
            0 -> TabDrawables.separatorTail
            2 -> TabDrawables.separatorHead
            else -> TabDrawables.separatorNormal
        }
        return ContextCompat.getDrawable(context, resId)
    }

    /**
     * Example: an unselected tab with bgValue 2 shows bottomDivider but hides divider, with
     * bgValue 1 it shows both, and a selected tab hides both.
     */
    private fun updateVisibility(isSelected: Boolean, bgValue: Int) {
        viewBinding.bottomDivider.isVisible = !isSelected
        viewBinding.divider.isVisible = !isSelected && bgValue != 2
    }

    private fun applyBackgrounds(bgValue: Int) {
        viewBinding.labelText.background = loadBackgroundDrawable(bgValue)
        viewBinding.separator.background = loadIndicatorDrawable(bgValue)
    }

    /**
     * Sets the text and colour directly on labelText, bypassing sloganText.
     */
    fun setLabel(label: String, colour: Int) {
        viewBinding.labelText.text = label
        viewBinding.labelText.setTextColor(colour)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        updateVisibility(selected, tabBackground)
        // The label is shown only while the tab is selected and the separator only while it is
        // not, so the two swap places.
        viewBinding.labelText.isInvisible = !selected
        for (child in children)
            child.isSelected = selected
        viewBinding.separator.isInvisible = selected
    }

    companion object
}
