/*
 * Reacts only to the drawer opening, by invoking the optional callback. Closing, sliding and state
 * changes are ignored, and a null callback makes opening a no-op.
 */
package app.dashboard

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

class DrawerOpenedListener(private val onOpened: (() -> Unit)? = null) : DrawerLayout.DrawerListener {

    override fun onDrawerOpened(drawerView: View) {
        onOpened?.invoke()
    }

    override fun onDrawerClosed(drawerView: View) {}

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

    override fun onDrawerStateChanged(newState: Int) {}
}
