/*
 * Shows a document's invites as one RecyclerView list that mixes signing-step headers (Role items)
 * with invite rows (RoleInviteItem), picking each row's layout from the item's type. Every invite
 * row reads ownerEmail and userEmail at bind time to choose between a layout with action buttons
 * and a layout with a decline icon, so updateInvites must supply them. Each row's status string
 * sets its info text and also sets whether its buttons are enabled and how they are tinted. Button
 * taps are passed, with their invite, to the InviteActionsListener given to the constructor.
 */
package app.invite5

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.editor.util.setStyledText
import app.navigation.Text2
import app.ui.binding.ItemEditInviteBinding
import app.ui.binding.ItemEditInviteHeaderBinding
import app.util2.getColorStateListCompat
import app.util2.hide
import app.util2.inflateLayout
import app.util2.show
import app.util2.spanColor
import com.meltadex.android.R
import com.meltadex.network.responses.document.EditInvitesItem
import com.meltadex.network.responses.document.Role
import m6.g_2
import kotlin.math.abs

class EditInvitesAdapter(
    private val callbacks: InviteActionsListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Empty until updateInvites runs, so the list shows no rows before the first load.
     */
    private var items: List<EditInvitesItem> = ArrayList()
    private var ownerEmail: String = ""
    private var userEmail: String = ""

    /**
     * The emails are stored before notifyDataSetChanged so every rebound row sees the new pair;
     * the whole list is rebound, with no per-item diffing.
     */
    fun updateInvites(newItems: List<EditInvitesItem>, newOwnerEmail: String, newUserEmail: String) {
        ownerEmail = newOwnerEmail
        userEmail = newUserEmail
        items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The layout resource id doubles as the view type, so onCreateViewHolder can inflate it
     * directly; any item that is neither a Role nor a RoleInviteItem throws here instead of
     * binding.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is Role -> {
                R.layout.item_edit_invite_header
            }
            is RoleInviteItem -> {
                R.layout.item_edit_invite
            }
            else -> {
                throw IllegalArgumentException("Wrong item received. Check your payload")
            }
        }
    }

    /**
     * The casts hold because each holder was created from the view type this same item produced in
     * getItemViewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is RoleHeaderViewHolder -> {
                holder.bindHeader(item as Role)
            }
            is InviteViewHolder -> {
                holder.bind(item as RoleInviteItem)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // Must accept the same layout ids that getItemViewType returns; any other id throws.
        return when (viewType) {
            R.layout.item_edit_invite_header -> {
                RoleHeaderViewHolder(parent.inflateLayout(viewType))
            }
            R.layout.item_edit_invite -> {
                InviteViewHolder(parent.inflateLayout(viewType))
            }
            else -> {
                throw IllegalArgumentException("Wrong itemViewType received. Check getItemViewType() method")
            }
        }
    }

    inner class RoleHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val viewBinding by g_2<RecyclerView.ViewHolder, ItemEditInviteHeaderBinding> {
            ItemEditInviteHeaderBinding.bind(
                it.itemView,
            )
        }

        /**
         * signingOrder is a string converted with toInt, so "2" fills the step-title format with 2
         * and a non-numeric value throws.
         */
        fun bindHeader(role: Role) {
            viewBinding.header.setStyledText(
                Text2.FormatRes(
                    R.string.invite_signers_step_title_prefix,
                    role.signingOrder.toInt(),
                ),
            )
        }
    }

    inner class InviteViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val viewBinding by g_2<RecyclerView.ViewHolder, ItemEditInviteBinding> {
            ItemEditInviteBinding.bind(
                it.itemView,
            )
        }

        /**
         * The action-button layout is used only when ownerEmail is non-empty and equals userEmail;
         * an empty ownerEmail always leads to bindSignedInvite.
         */
        fun bind(invite: RoleInviteItem) {
            if (ownerEmail.isNotEmpty() && ownerEmail == userEmail) {
                bindPendingInvite(invite)
            } else {
                bindSignedInvite(invite)
            }
        }

        /**
         * Gives all three action buttons one tint and enables or disables them together.
         */
        private fun setActiveStyle(enabled: Boolean) {
            val tint =
                if (enabled) {
                    viewBinding.root.context.getColorStateListCompat(R.color.main_blue)
                } else {
                    viewBinding.root.context.getColorStateListCompat(R.color.move__disabled_document_title)
                }

            applyTextStyle(viewBinding.resendInviteButton, enabled, tint)
            applyTextStyle(viewBinding.changeExpirationButton, enabled, tint)
            applyTextStyle(viewBinding.replaceSignerButton, enabled, tint)
        }

        private fun applyTextStyle(view: TextView, enabled: Boolean, tint: ColorStateList) {
            view.isEnabled = enabled
            view.backgroundTintList = tint
            view.setTextColor(tint)
        }

        /**
         * Changes only the resend button; the expiration and replace buttons keep the enabled
         * state and tint they already had.
         */
        private fun applyDisabledStyle() {
            val tint = viewBinding.root.context.getColorStateListCompat(R.color.move__disabled_document_title)
            viewBinding.resendInviteButton.isEnabled = false
            viewBinding.resendInviteButton.backgroundTintList = tint
            viewBinding.resendInviteButton.setTextColor(tint)
        }

        /**
         * Besides returning the info text, each branch restyles the action buttons, so every call
         * also sets their enabled look.
         */
        private fun getInviteSignerMetaData(status: String, expireInDays: Int): CharSequence {
            val context = viewBinding.root.context
            return when (status) {
                "created" -> {
                    applyDisabledStyle()
                    context.getString(R.string.edit_invites_pending_item)
                }
                "pending" -> {
                    setActiveStyle(true)
                    // Zero counts as expired. A value of 5 gives the expires-in-5 text. A value of
                    // 0 or -3 gives the expired text with 0 or 3 days, because abs removes the
                    // sign; the expired word and R.color.expired are passed to spanColor.
                    if (expireInDays > 0) {
                        context.getString(R.string.edit_invites__invite_expires_in, expireInDays)
                    } else {
                        spanColor(
                            context.getString(R.string.edit_invites__invite_expired, abs(expireInDays)),
                            context.getString(R.string.expired),
                            R.color.expired,
                            context,
                        )
                    }
                }
                "fulfilled" -> {
                    setActiveStyle(false)
                    context.getString(R.string.edit_invites_fulfilled_item)
                }
                else -> {
                    // An unknown status disables the buttons and shows an empty info line.
                    setActiveStyle(false)
                    ""
                }
            }
        }

        private fun bindPendingInvite(invite: RoleInviteItem) {
            viewBinding.llItemEditInviteActionsBlock.show()
            viewBinding.ivItemEditInviteDecline.hide()
            // The phone number is shown whenever it is present; the email is used only when the
            // phone is null.
            val data = invite.fulfillerPhone ?: invite.fulfillerEmail
            viewBinding.tvItemEditInviteData.text = data
            val statusInvite = getInviteSignerMetaData(invite.status, invite.expireInDays)
            viewBinding.tvItemEditInviteInfo.text = statusInvite
            // Listeners are set again on every bind, so a recycled view acts on the invite it now
            // shows. The resend button calls onRemind, the expiration button calls onDelete and
            // the replace button calls onEdit.
            viewBinding.resendInviteButton.setOnClickListener { callbacks.onRemind(invite) }
            viewBinding.changeExpirationButton.setOnClickListener { callbacks.onDelete(invite) }
            viewBinding.replaceSignerButton.setOnClickListener { callbacks.onEdit(invite) }
        }

        private fun bindSignedInvite(invite: RoleInviteItem) {
            // The action block is hidden here, but getInviteSignerMetaData still restyles its
            // buttons.
            viewBinding.llItemEditInviteActionsBlock.hide()
            viewBinding.ivItemEditInviteDecline.show()
            val data = invite.fulfillerPhone ?: invite.fulfillerEmail
            viewBinding.tvItemEditInviteData.text = data
            // Overrides the show call above. The decline icon stays only for invites that are
            // neither fulfilled nor created and whose fulfillerEmail equals userEmail; for
            // example, a pending invite sent to another email hides it.
            if (invite.status != "fulfilled" &&
                invite.status != "created" &&
                (userEmail == invite.fulfillerEmail)
            ) {
                viewBinding.ivItemEditInviteDecline.show()
            } else {
                viewBinding.ivItemEditInviteDecline.hide()
            }
            val statusInvite = getInviteSignerMetaData(invite.status, invite.expireInDays)
            viewBinding.tvItemEditInviteInfo.text = statusInvite
            // Tapping the decline icon calls onResend.
            viewBinding.ivItemEditInviteDecline.setOnClickListener {
                callbacks.onResend(invite)
            }
        }
    }
}
