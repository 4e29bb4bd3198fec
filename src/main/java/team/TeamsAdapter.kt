/*
 * Binds TeamContent items to item_team rows in a list. The base adapter's items supply each row.
 * Its click and long-click callbacks are handed to every holder when it is created, and the holder
 * attaches them to the row's root view together with the current item.
 */
package team

import recycler.BaseListAdapter
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.media.DateFormatter
import app.navigation.resolve
import app.ui.binding.TeamItemBinding
import app.util2.inflateLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R

class TeamsAdapter : BaseListAdapter<TeamContent, TeamsAdapter.TeamViewHolder>(){

    override fun onBindViewHolder(holder: TeamViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TeamViewHolder(parent.inflateLayout(R.layout.item_team), onItemClick, onItemLongClick)

    class TeamViewHolder(
            view: View,
            private val onItemClick: (TeamContent) -> Unit,
            private val onItemLongClick: (TeamContent) -> Boolean
    ) : RecyclerView.ViewHolder(view) {

        private val viewBinding: TeamItemBinding by viewBinding(TeamItemBinding::bind)

        // Listeners are set again on each bind, so a recycled row reports the item it now shows.
        // The created value is formatted as a date and time.
        fun bind(item: TeamContent) {
            with(viewBinding) {
                createdDate.text = DateFormatter.instance.formatDateAndTime(item.created).resolve(createdDate.context)
                name.text = item.name
                root.setOnClickListener { onItemClick(item) }
                root.setOnLongClickListener { onItemLongClick(item) }
            }
        }
    }
}
