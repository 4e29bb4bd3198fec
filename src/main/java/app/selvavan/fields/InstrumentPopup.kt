/*
 * Base render item for a popup of instrument actions. Subclasses supply the actions and may
 * override how the listener is obtained.
 */
package app.selvavan.fields

import app.logging.Log2
import com.meltadex.app.selvavan._v2.render_items.interfaces.RenderItem

abstract class InstrumentPopup : RenderItem {

    private var onActionListener: ((InstrumentAction) -> Unit)? = null

    open fun getListener(): ((InstrumentAction) -> Unit)? = onActionListener

    abstract val actions: List<InstrumentAction>

    protected open fun show() {
        val anchor = view
        // Without an anchor view, a listener or at least one action, show logs all three values
        // and returns early.
        if (anchor == null || getListener() == null || actions.isEmpty()) {
            Log2.error(
                Log2.simpleNameOf(this),
                "Can not show InstrumentPopupV2 because : " +
                        "anchor = $anchor or " +
                        "onAction = ${getListener()} or " +
                        "actions = $actions"
            )
            return
        }
    }
}
