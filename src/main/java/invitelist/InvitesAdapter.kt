package invitelist

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.meltadex.screen_invite_signers.SnEditInvitesItemView
import invites.InviteRow
import invites.InviteStatus
import invitesigners.SnEditInvitesItemViewUIStates

/**
 * Rows of the signers of the edited document: resend sends the row's invite again, edit runs the
 * row's own action.
 */
class InvitesAdapter(
    private val onResend: (String) -> Unit,
    private val onItemAction: (InviteRow) -> Unit
) : ListAdapter<InviteRow, InvitesAdapter.ViewHolder>(DIFF) {

    /** The rows shown now. */
    val items: List<InviteRow>
        get() = currentList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(SnEditInvitesItemView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(private val view: SnEditInvitesItemView) : RecyclerView.ViewHolder(view) {

        fun bind(row: InviteRow) {
            // A row with a pending change can't be resent or edited again until it is sent.
            val pending = row.invites().any { it.status() == InviteStatus.Pending }
            val signed = row.invites().all { it.status() == InviteStatus.Signed }
            view.state = SnEditInvitesItemViewUIStates.DefaultState(
                title = row.email,
                subtitle = row.roleNames.joinToString(", "),
                resendEnabled = !pending && !signed,
                editEnabled = !pending && !signed
            )
            view.onResendClick = { onResend(row.id) }
            view.onEditClick = { onItemAction(row) }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<InviteRow>() {
            override fun areItemsTheSame(oldItem: InviteRow, newItem: InviteRow) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: InviteRow, newItem: InviteRow) = oldItem == newItem
        }
    }
}
