/*
 * Lists team members in a RecyclerView and forwards row clicks and remove-icon clicks to the two
 * callbacks. setMembers swaps the whole list, and setViewMode switches between browsing members'
 * documents and removing members; both redraw every row. Each bind reads the item and the current
 * mode to set the arrow, email, status label and remove icon.
 */
package screen.teams.members

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import extensions.gone
import extensions.visible
import app.util2.inflateLayout
import com.meltadex.android.R
import com.meltadex.android.databinding.ItemTeamMemberNewUiBinding
import com.meltadex.network.responses.teams.MemberItem
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty

class TeamMembersAdapter(
        private val onMemberClick: (item: MemberItem) -> Unit,
        private val onMemberRemoveClick: (item: MemberItem) -> Unit
) : RecyclerView.Adapter<TeamMembersAdapter.MemberViewHolder>() {

    /**
     * Filled by copying in setMembers, so later changes to the caller's list do not reach the
     * adapter.
     */
    private val items = mutableListOf<MemberItem>()

    /**
     * Rows start in MemberDocumentsMode until setViewMode is called.
     */
    private var viewMode: ViewMode = ViewMode.MemberDocumentsMode

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {

        holder.bind(items[position], viewMode)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
        val view = parent.inflateLayout(R.layout.item_team_member_new_ui)
        return MemberViewHolder(view, onMemberClick, onMemberRemoveClick)
    }

    fun setMembers(members: List<MemberItem>) {
        items.clear()
        items.addAll(members)
        // There is no diffing: every row is rebound after the list is replaced.
        notifyDataSetChanged()
    }

    fun setViewMode(viewMode: ViewMode) {
        this.viewMode = viewMode
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class MemberViewHolder constructor(
            itemView: View,
            private val onItemClick: (item: MemberItem) -> Unit,
            private val onRemoveClick: (item: MemberItem) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        private val viewBinding by LazyViewBindingProperty { holder: RecyclerView.ViewHolder -> ItemTeamMemberNewUiBinding.bind(holder.itemView) }

        fun bind(item: MemberItem, viewMode: ViewMode) {

            viewBinding.root.setOnClickListener { onItemClick(item) }

            // The arrow shows only if the member allows viewing documents and the mode is
            // MemberDocumentsMode, so RemovalMode always hides it.
            val arrowVisibility = item.canViewMemberDocuments && viewMode is ViewMode.MemberDocumentsMode

            viewBinding.teamArrowIcon.visibility = if(arrowVisibility) View.VISIBLE else View.GONE
            // Only the first address is shown, so bind expects emails to have at least one entry.
            viewBinding.memberEmail.text = item.emails[0]

            val isPrimaryAdmin = item.role == "admin"
            // The admin role is checked first, so an admin whose status is pending still shows the
            // primary admin label. Any other role and status gives no label.
            val textStatus = when {
                isPrimaryAdmin -> {
                    viewBinding.root.context.getString(R.string.primary_admin)
                }
                item.status == "pending" -> {
                    viewBinding.root.context.getString(R.string.pending)
                }
                else -> {
                    null
                }
            }

            // The role view is hidden when there is no status and shown again when there is one,
            // so a recycled row shows its label.
            textStatus?.let {
                viewBinding.memberRole.text = textStatus
                viewBinding.memberRole.visible()
            } ?: viewBinding.memberRole.gone()

            // In RemovalMode every row except an admin row gets a remove icon. The listener is set
            // on each bind either way.
            viewBinding.removeMemberIcon.visibility = if(viewMode is ViewMode.RemovalMode && !isPrimaryAdmin) View.VISIBLE else View.GONE
            viewBinding.removeMemberIcon.setOnClickListener { onRemoveClick(item) }
        }
    }

    sealed class ViewMode {
        object MemberDocumentsMode : ViewMode()
        object RemovalMode : ViewMode()
    }
}
