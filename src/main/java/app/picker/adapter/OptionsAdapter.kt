package app.picker.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.ActionRequest
import app.navigation.TextResolver

/**
 * Rows of an options sheet: one title per option; a tap reports that option.
 */
class OptionsAdapter(
    private val options: List<ActionRequest>,
    private val onOptionClick: (ActionRequest) -> Unit
) : RecyclerView.Adapter<OptionsAdapter.OptionHolder>() {

    class OptionHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemCount(): Int = options.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionHolder {
        val text = TextView(parent.context)
        text.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        text.gravity = Gravity.CENTER_VERTICAL
        text.minHeight = (48 * parent.resources.displayMetrics.density).toInt()
        return OptionHolder(text)
    }

    override fun onBindViewHolder(holder: OptionHolder, position: Int) {
        val option = options[position]
        holder.text.text = TextResolver.resolve(option.title, holder.text.context)
        holder.text.setOnClickListener { onOptionClick(option) }
    }
}
