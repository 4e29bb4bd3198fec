package extensions

import androidx.recyclerview.widget.RecyclerView
import app.util2.setUpRecyclerView

/**
 * Sets a vertical linear layout manager and [adapter] on this list.
 */
fun RecyclerView.setup(adapter: RecyclerView.Adapter<*>) = setUpRecyclerView(adapter)

object RecyclerSetup {

    fun setup(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) = recyclerView.setup(adapter)
}
