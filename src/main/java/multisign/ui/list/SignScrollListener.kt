/*
 * On each scroll callback, reports the last visible adapter position only when it differs from the
 * previous callback's position.
 */
package multisign.ui.list

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class SignScrollListener(private val onLastVisibleChanged: (Int) -> Unit) :
    RecyclerView.OnScrollListener() {
    /**
     * This starts at 0, so a first scroll that leaves position 0 last visible reports nothing.
     */
    private var lastVisiblePosition = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // The cast requires a LinearLayoutManager. The method returns NO_POSITION (-1) when no
        // item is visible.
        val lastVisibleItemPosition =
            (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

        if (lastVisibleItemPosition != lastVisiblePosition) {
            onLastVisibleChanged.invoke(lastVisibleItemPosition)
        }

        lastVisiblePosition = lastVisibleItemPosition
    }
}
