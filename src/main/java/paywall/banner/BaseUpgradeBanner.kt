/*
 * Base layout for upgrade banners: a subclass renders an UpgradeState, and assigning onClick puts
 * one listener on the layout and every descendant view, so a tap anywhere calls the current
 * callback. Detaching from the window clears the callback.
 */
package paywall.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children

abstract class BaseUpgradeBanner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    abstract fun setState(state: UpgradeState)

    open fun getBannerView(): View = this

    // Setting the callback re-attaches the click listener to every view in the banner.
    open var onClick: (() -> Unit)? = null
        set(value) {
            field = value
            // Only views present at assignment get the listener; children added afterwards need
            // onClick to be assigned again.
            setupClickListenerRecursive(this)
        }

    private fun invokeOnClick(view: View) {
        onClick?.invoke()
    }

    private fun setClickListener(view: View) {
        view.setOnClickListener(::invokeOnClick)
    }

    /**
     * Nested groups recurse, so the group itself and all levels below receive the listener.
     */
    private fun setupClickListenerRecursive(group: ViewGroup) {
        setClickListener(group)
        group.children.forEach { child ->
            if (child is ViewGroup) {
                setupClickListenerRecursive(child)
            } else {
                setClickListener(child)
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Going through the setter reinstalls listeners that now invoke nothing, so taps after
        // detach do nothing.
        onClick = null
        super.onDetachedFromWindow()
    }
}
