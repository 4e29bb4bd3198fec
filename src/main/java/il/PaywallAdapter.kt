package il

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meltadex.screen_paywall_after_registration.PaywallOption

/**
 * The options that the paywall after registration lists, one text row each.
 */
class PaywallAdapter : RecyclerView.Adapter<PaywallAdapter.OptionHolder>() {

    private var items: List<PaywallOption> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<PaywallOption>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OptionHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_premium_access_list_features, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: OptionHolder, position: Int) {
        holder.text.setText(items[position].title)
    }

    override fun getItemCount(): Int = items.size

    class OptionHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
