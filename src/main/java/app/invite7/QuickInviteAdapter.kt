/*
 * Shows one editable invite row per signing role and reports what the user does there as
 * InviteScreenEvent values through the onSelect callback. updateItems overwrites the backing list
 * and picks either a DiffUtil update or a full refresh. Each holder then draws the avatar, the
 * contact field and the row's corner shape from its item and the list size. Typing, focusing the
 * field and tapping the end icon each send an event tagged with the role id.
 */
package app.invite7

import android.text.InputType
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.meltadex.screen_invite_signers.quick_invite.InviteScreenEvent
import databinding.QuickInviteRoleItemBinding
import belnezo.FieldInviteRolesData
import app.jalvonia.SuggestionPopup
import app.di3.InviteStrings
import app.di3.ItemLayout
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import app.signing.role.DeliveryType2
import app.navigation.TextResolver
import design.RoundingMode2
import uikitres.RowBackgrounds
import app.util2.ContextUtils
import app.util2.RxListUtils
import app.util2.inflateLayout
import app.util2.observeText

class QuickInviteAdapter(
    private val onSelect: (InviteScreenEvent) -> Unit,
) : RecyclerView.Adapter<QuickInviteAdapter.QuickInviteViewHolder>() {

    /**
     * Backing list, changed only by updateItems; the diff callback reads it as the old list.
     */
    private val items = mutableListOf<FieldInviteRolesData>()

    override fun onBindViewHolder(holder: QuickInviteViewHolder, position: Int) {
        holder.bind(items[position], items.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickInviteViewHolder {
        return QuickInviteViewHolder(
            parent.inflateLayout(ItemLayout.quick_invite_role_item),
            onSelect
        )
    }

    fun updateItems(list: List<FieldInviteRolesData>) {
        // Diffing runs only for a non-empty list of unchanged length. Going from three rows to
        // four, or from none, takes the full refresh instead, which also rebinds every row so
        // first, middle and last corners are redrawn.
        if (items.isNotEmpty() && items.size == list.size) {
            // Computed before the list is overwritten because the callback reads items itself;
            // afterwards old and new would be the same contents.
            val diff = DiffUtil.calculateDiff(
                InviteDiffCallback(list, items)
            )
            RxListUtils.replaceAllElements(items, list)
            diff.dispatchUpdatesTo(this)
        } else {
            RxListUtils.replaceAllElements(items, list)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = items.size

    class QuickInviteViewHolder(
        view: View,
        private val onAction: (InviteScreenEvent) -> Unit,
    ) : RecyclerView.ViewHolder(view) {

        private val binding by LazyViewBindingProperty { QuickInviteRoleItemBinding.bind(it.itemView) }
        private var autoComplete: SuggestionPopup? = null

        private val whitespacePattern = "\\s".toRegex()

        /**
         * Takes the first character of the first two whitespace-separated words, using a space for
         * any missing one, then uppercases: "Ada lee" gives "AL", a single word "Bob" gives "B ",
         * and a leading space gives a blank first letter.
         */
        private fun initials(sequence: CharSequence): String {
            val (first, second) = sequence.split(whitespacePattern).let { it.firstOrNull() to it.getOrNull(1) }

            return buildString {
                append(first?.firstOrNull() ?: ' ')
                append(second?.firstOrNull() ?: ' ')
            }.uppercase()
        }

        private fun applyStateBackground(state: RoundingMode2) {
            when (state) {
                RoundingMode2.Middle -> binding.root.setBackgroundResource(RowBackgrounds.bg_middle)
                RoundingMode2.Single -> binding.root.setBackgroundResource(RowBackgrounds.bg_single)
                RoundingMode2.Top -> binding.root.setBackgroundResource(RowBackgrounds.bg_first)
                RoundingMode2.Bottom -> binding.root.setBackgroundResource(RowBackgrounds.bg_last)
            }
        }

        private fun setSelectedOption(s: String) {
            binding.input.setText(s)
            binding.input.setSelection(s.length)
        }

        fun bind(item: FieldInviteRolesData, count: Int) = with(binding) {
            val context = root.context
            // A new popup is built on each bind from this item's recent emails; picking a
            // suggestion writes it and moves the cursor to the end.
            autoComplete = SuggestionPopup(context, item.recentEmails) { setSelectedOption(it) }

            avatarBlock.initialsView.text = initials(item.roleName)
            avatarBlock.initialsView.backgroundTintList = context.getColorStateList(item.color.background)
            avatarBlock.initialsView.setTextColor(ContextUtils.getColorCompat(context, item.color.text))
            avatarBlock.avatarOutline.backgroundTintList = context.getColorStateList(item.color.text)
            hintView.text = item.roleName

            // Text is rewritten only when it differs, so rebinding with the same contact leaves
            // the cursor where the user put it.
            if (input.text.toString() != item.contact) {
                input.setText(item.contact)
                input.setSelection(item.contact.length)
            }

            input.setHint(
                context.getString(
                    when (item.deliveryType) {
                        DeliveryType2.EMAIL -> InviteStrings.email_hint
                        DeliveryType2.SMS -> InviteStrings.phone_hint
                    }
                )
            )
            input.setInputType(
                when (item.deliveryType) {
                    DeliveryType2.EMAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    DeliveryType2.SMS -> InputType.TYPE_CLASS_PHONE
                }
            )
            inputLayout.setEndIconOnClickListener {
                onAction(
                    InviteScreenEvent.EmailSelected(
                        roleId = item.roleId
                    )
                )
            }
            // Each edit updates the suggestion query and sends the full current field text as the
            // role's contact.
            input.observeText { text ->
                val email = input.text.toString()
                autoComplete?.onQueryChanged(text, binding.input)
                onAction(InviteScreenEvent.SignerContact(item.roleId, email))
            }
            input.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    onAction(InviteScreenEvent.PhoneEntered(item.roleId))
                }
            }
            // A null validation error clears the message and hides the error area.
            inputLayout.setError(
                item.validationError?.let {
                    TextResolver.resolve(it, context)
                }
            )
            inputLayout.setErrorEnabled(item.validationError != null)

            // Corner shape follows position in the list: with three rows, positions 0, 1 and 2 get
            // Top, Middle and Bottom; a lone row gets Single.
            applyStateBackground(
                when {
                    count == 1 -> RoundingMode2.Single
                    adapterPosition == 0 -> RoundingMode2.Top
                    adapterPosition == count - 1 -> RoundingMode2.Bottom
                    else -> RoundingMode2.Middle
                }
            )
        }
    }
}
