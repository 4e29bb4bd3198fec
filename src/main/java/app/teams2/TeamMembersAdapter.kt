/*
 * Drives a RecyclerView that lists team member emails above a trailing add-email row. The list
 * starts with only that row. Clicking it inserts an empty email entry before it, each entry's
 * remove button deletes its own row, and updateEmail replaces an entry's text. A click on an email
 * text reports the row position and email to onEmailChanged, and getEmails collects the addresses
 * in list order.
 */
package app.teams2

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemTeamAddEmailBinding
import app.ui.binding.EmailItemBinding as ItemTeamMemberEmailBinding
import app.util2.inflateLayout
import com.meltadex.android.R
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty

class TeamMembersAdapter(
    private val onEmailChanged: (Int, String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: MutableList<TeamListItem> = mutableListOf(TeamListItem.AddEmailItem)

    private fun addEmptyMember() {
        // new rows go right above the trailing "add email" row
        val position = items.lastIndex

        items.add(
            position,
            TeamListItem.TeamMemberEmail()
        )

        notifyItemInserted(position)
    }

    private fun removeEmail(position: Int) {
        // bindingAdapterPosition is NO_POSITION when the holder is no longer tied to a row, for
        // example during a pending update, so such clicks are ignored.
        if (position == RecyclerView.NO_POSITION) return
        items.removeAt(position)

        notifyItemRemoved(position)
    }

    fun updateEmail(position: Int, email: String) {
        // A row that is not an email is kept unchanged, but it is still notified as changed.
        items[position] = (items[position] as? TeamListItem.TeamMemberEmail)
            ?.copy(email = email) ?: items[position]

        notifyItemChanged(position)
    }

    fun getEmails(): List<String> {
        // Unedited entries contribute an empty string, because TeamMemberEmail defaults email to
        // blank.
        return items.filterIsInstance<TeamListItem.TeamMemberEmail>().map { it.email }
    }

    override fun getItemCount() = items.size

    /**
     * The layout id doubles as the view type, and onCreateViewHolder passes it to inflateLayout.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is TeamListItem.TeamMemberEmail -> R.layout.item_team_member_email
        is TeamListItem.AddEmailItem -> R.layout.item_team_add_email
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? MemberEmailViewHolder)?.bindEmail(
            items[position] as TeamListItem.TeamMemberEmail,
            ::removeEmail,
            onEmailChanged
        )
        (holder as? AddEmailViewHolder)?.bindAddClick {
            addEmptyMember()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        R.layout.item_team_add_email -> AddEmailViewHolder(
            parent.inflateLayout(viewType)
        )
        R.layout.item_team_member_email -> MemberEmailViewHolder(
            parent.inflateLayout(viewType)
        )
        else -> throw RuntimeException("AddTeamMembersAdapter: undefined type")
    }

    class AddEmailViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Bound lazily on first access from the holder's itemView.
         */
        private val binding by LazyViewBindingProperty { holder: RecyclerView.ViewHolder ->
            ItemTeamAddEmailBinding.bind(holder.itemView)
        }

        fun bindAddClick(onAddClick: () -> Unit) {
            binding.root.setOnClickListener {
                onAddClick()
            }
        }
    }

    class MemberEmailViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        private val binding by LazyViewBindingProperty { holder: RecyclerView.ViewHolder ->
            ItemTeamMemberEmailBinding.bind(holder.itemView)
        }

        fun bindEmail(
            item: TeamListItem.TeamMemberEmail,
            onRemoveClick: (Int) -> Unit,
            onEmailClick: (Int, String) -> Unit
        ) = with(binding) {
            teamEmail.text = item.email
            removeEmail.setOnClickListener {
                // The position is read at click time and not at bind time, so it stays correct
                // after rows above it are inserted or removed.
                onRemoveClick(bindingAdapterPosition)
            }
            teamEmail.setOnClickListener {
                // item.email is the value captured when the row was bound.
                onEmailClick(bindingAdapterPosition, item.email)
            }
        }
    }
}
