/*
 * Shows roles in a RecyclerView, with one trailing add-role row once there is at least one role.
 * Data comes in only through updateRoles, which replaces the adapter's own copy and then notifies
 * either wholesale or through a DiffUtil diff. Each role row is a RoleView whose view events are
 * mapped to RoleEvent values and passed to the onClick callback given at construction. The add row
 * sends AddRoleClicked.
 */
package app.roles.ui

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.role.RoleView
import app.role.RoleViewData
import app.role.ViewEvent
import app.util2.RxListUtils
import app.util2.inflateLayout
import com.meltadex.android.R
import com.meltadex.android.databinding.ViewAddRoleBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty

class RoleAdapter(
    private val onClick: (RoleEvent) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter's own copy of the displayed roles. Positions 0 until size map into it, and
     * position size is the add row.
     */
    private val roles = mutableListOf<RoleViewData>()

    @SuppressLint("NotifyDataSetChanged")
    fun updateRoles(new: List<RoleViewData>) {
        // The first fill and emptying the list redraw everything, since the add row appears or
        // vanishes with them; other changes are diffed so rows animate.
        if (roles.isEmpty() || new.isEmpty()) {
            roles.clear()
            roles.addAll(new)
            notifyDataSetChanged()
        } else {
            // The diff must be computed before roles is overwritten, because RoleDiffCallback
            // reads the old list straight from roles. Note that the new list is passed first.
            val diff = DiffUtil.calculateDiff(RoleDiffCallback(new, roles))
            RxListUtils.replaceAllElements(roles, new)
            diff.dispatchUpdatesTo(this)
        }
    }

    // One extra trailing item for the "add role" button once there is at least one role.
    override fun getItemCount(): Int = if (roles.size >= MIN_ACTIVE_SIZE) {
        roles.size + 1
    } else {
        roles.size
    }

    /**
     * For example, with 3 roles, positions 0 to 2 are role rows and position 3 is the add row.
     * With no roles the count is 0, so this position is never asked for.
     */
    override fun getItemViewType(position: Int): Int = if (position == roles.size) {
        TYPE_ADD_RECIPIENT
    } else {
        TYPE_ROLE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is RoleViewHolder -> holder.bind(roles[position], onClick)
            is AddRoleViewHolder -> holder.bind(onClick)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ROLE -> RoleViewHolder(
                RoleView(parent.context).apply {
                    layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                    clipToPadding = false
                }
            )
            else -> {
                AddRoleViewHolder(parent.inflateLayout(R.layout.view_add_role))
            }
        }
    }

    inner class RoleViewHolder(
        private val view: RoleView,
    ) : RecyclerView.ViewHolder(view) {

        fun bind(data: RoleViewData, onClick: (RoleEvent) -> Unit) {
            view.state = data
            // Only the row at position 0 gets rounded top corners, and the position is read at
            // bind time.
            view.setTopRounded(isTopRounded = bindingAdapterPosition == 0)
            view.eventListener = {
                mapEvent(onClick, it)
            }
        }

        private fun mapEvent(onClick: (RoleEvent) -> Unit, event: ViewEvent) {
            // The when is exhaustive over ViewEvent, and each case wraps the currentState reported
            // with the event in one RoleEvent.
            val roleEvent = when (event) {
                is ViewEvent.ContactBookClicked -> RoleEvent.RoleSelected(event.currentState)
                is ViewEvent.MoreClicked -> RoleEvent.RoleEdited(event.currentState)
                is ViewEvent.RecipientNameChanged -> RoleEvent.RoleDetailsClicked(event.currentState)
                is ViewEvent.RecipientContactChanged -> RoleEvent.RoleEditClicked(event.currentState)
                is ViewEvent.RecentNameLostFocus -> RoleEvent.RoleOptionsClicked(event.currentState)
            }

            onClick.invoke(roleEvent)

        }
    }

    inner class AddRoleViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        /**
         * The binding is created from itemView the first time it is accessed.
         */
        private val binding by LazyViewBindingProperty { holder: RecyclerView.ViewHolder -> ViewAddRoleBinding.bind(holder.itemView) }

        fun bind(onClick: (RoleEvent) -> Unit) {
            binding.root.setOnClickListener { onClick(RoleEvent.AddRoleClicked) }
        }
    }

    companion object {
        /**
         * Role rows use type 1 and the add row type 0. onCreateViewHolder builds an add row for
         * any type other than TYPE_ROLE.
         */
        private const val TYPE_ROLE = 1
        private const val TYPE_ADD_RECIPIENT = 0
        private const val MIN_ACTIVE_SIZE = 1
    }
}
