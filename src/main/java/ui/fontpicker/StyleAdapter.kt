/*
 * Shows a fixed list of TextStyle rows in a RecyclerView. It inflates item_style for each holder
 * and hands the current click listener to every bind, so each row reports taps with its own style.
 */
package ui.fontpicker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import wizard.R

class StyleAdapter(private val items: List<TextStyle>) : RecyclerView.Adapter<StyleViewHolder>() {

    private var itemClickListener: ((TextStyle) -> Unit)? = null

    override fun onBindViewHolder(holder: StyleViewHolder, position: Int) {
        holder.bind(items[position], itemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StyleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_style, parent, false)
        return StyleViewHolder(view)
    }

    /**
     * Rows already on screen keep the old listener until they are bound again, because the
     * listener is read in onBindViewHolder.
     */
    fun setOnItemClickListener(listener: ((TextStyle) -> Unit)?) {
        itemClickListener = listener
    }

    override fun getItemCount(): Int {
        return items.count()
    }
}
