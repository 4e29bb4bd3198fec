/*
 * Fills one recycled signer-list row from a SignerListItem and routes its taps to onAction as
 * StepAction values. bind first sets the margins, then checks the item's type. A SignerV2 row
 * holds a single contact, its email or else its phone, and its actions carry the signer.
 * SignerListItem2 and CcEmailsItem rows hold any number of emails, and their actions carry the
 * step. Each of these three blocks resets the callbacks and clears the entries, so nothing from
 * the row's previous item stays. Last, the corner rounding is picked from the position and the
 * count.
 */
package app.invite3

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.di3.InviteStrings.INVITE_CC_TITLE
import app.di3.InviteStrings.INVITE_SIGNER_PLACEHOLDER
import app.di3.InviteStrings.INVITE_SIGNER_SIDE_LABEL
import app.di3.InviteStrings.INVITE_VIEWER_TITLE
import app.di3.RoleColorRes.NEUTRAL
import app.diff.StepAction
import app.diff.StepAction.AddStepCCEmail
import app.diff.StepAction.AddStepViewerEmail
import app.diff.StepAction.RemoveSignerData
import app.diff.StepAction.UpdateSignerSettings
import app.diff.StepAction.UpdateDeliveryType
import app.diff.StepAction.EditStepCCEmail
import app.diff.StepAction.EditStepViewerEmail
import app.diff.StepAction.RemoveCCItem
import app.diff.StepAction.RemoveStepCCEmail
import app.diff.StepAction.RemoveStepViewerEmail
import app.diff.StepAction.RemoveViewerItem
import app.diff.StepAction.SetSignerEmail
import app.diff.StepAction.SetSignerPhone
import app.diff.StepAction.MoveSigner
import app.flows.model.AccessMode.PrivateAccess
import app.flows.model.AccessMode.PublicAccess
import app.flows.model.SignerMode.ParallelSignerMode
import app.flows.model.SignerMode.SequentialSignerMode
import app.invite2.InviteStep2
import app.signers.model.SignerV2
import app.roles.RoleBadgeColor
import design.RoundingMode2
import app.util2.applyPositionMargins
import com.meltadex.network.responses.document.invite.DeliveryType
import com.meltadex.screen_invite_signers.databinding.ItemInviteSignerSignerBinding
import com.meltadex.screen_invite_signers.invite.other_ui.ExtraAction.PrimaryAction
import com.meltadex.screen_invite_signers.invite.other_ui.ExtraAction.SecondaryAction
import com.meltadex.screen_invite_signers.invite.other_ui.OtherUiState
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty

class SignerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Bound lazily from itemView the first time bind reads it, then reused for every later bind of
     * this holder.
     */
    private val binding by LazyViewBindingProperty { holder: RecyclerView.ViewHolder -> ItemInviteSignerSignerBinding.bind(holder.itemView) }

    @Suppress("CyclomaticComplexMethod", "LongMethod")
    fun bind(item: SignerListItem, step: InviteStep2, count: Int, onAction: (StepAction) -> Unit) {
        // Margins depend on the row's position, so they are set again on every bind, before the
        // type checks.
        binding.root.applyPositionMargins(position)
        val itemView = binding.item
        // These are three separate ifs, not else-if. An item of none of these types keeps the
        // view's previous content, and an item matching several types is configured by each block
        // in turn.
        if (item is SignerV2) {
            itemView.apply {
                onExtraActionClick = { onAction(MoveSigner(item)) }
                roleBadgeColorRes = RoleBadgeColor.of(item.roleColorIndex)
                title = item.roleName
                // Shown only when isDefaultConfig() is true; any other config gives Dismissed.
                settingState = if (item.isDefaultConfig()) OtherUiState.Shown else OtherUiState.Dismissed
                sideLabelText = ""
                showAddressBook = true
                inputHint = context.getString(INVITE_SIGNER_PLACEHOLDER)
                // One entry at most, since a signer row carries a single email or phone.
                inputItemsMaxCount = 1
                onItemRemoved = { onAction(RemoveSignerData(item)) }
                // Tapping the entry and tapping the input area send the same action, which
                // accessAction chooses from the delivery type.
                onItemClick = { onAction(item.accessAction()) }
                onInputAreaClick = { onAction(item.accessAction()) }
                onAddressBookClicked = { onAction(item.roleAction()) }
                onSettingsClicked = { onAction(UpdateSignerSettings(item)) }
                onDeliveryTypeClick = { onAction(UpdateDeliveryType(item)) }
                extraAction = PrimaryAction

                updateInputHintForType(item.deliveryType)
                clearItems()
                // Email wins when present. For example, an empty email with a phone number set
                // gives the phone as the single entry, and if both are empty an empty entry is
                // added.
                addItem(item.email.ifEmpty { item.phone })
                setErrorState(item.validationError)
            }
        }

        if (item is SignerListItem2) {
            itemView.apply {
                // Actions in this block carry the step rather than the item, so this row's taps
                // identify it only through the step the adapter last submitted.
                onExtraActionClick = { onAction(RemoveViewerItem(step)) }
                roleBadgeColorRes = NEUTRAL
                title = context.getString(INVITE_VIEWER_TITLE)
                settingState = OtherUiState.Pending
                sideLabelText = context.getString(INVITE_SIGNER_SIDE_LABEL)
                showAddressBook = true
                inputHint = context.getString(INVITE_SIGNER_PLACEHOLDER)
                // no limit on the number of entered items
                inputItemsMaxCount = -1
                onItemRemoved = { onAction(RemoveStepViewerEmail(it, step)) }
                onItemClick = { onAction(EditStepViewerEmail(it, step)) }
                // The input area and the address book differ only by access mode: PrivateAccess
                // here and PublicAccess for the address book, matching the CC block below.
                onInputAreaClick = { onAction(AddStepViewerEmail(PrivateAccess, step)) }
                onAddressBookClicked = { onAction(AddStepViewerEmail(PublicAccess, step)) }
                extraAction = SecondaryAction
                clearItems()

                item.items.forEach { addItem(it.email) }
                // Cleared explicitly because the recycled view may still show a signer row's
                // validation error.
                setErrorState(null)
            }
        }

        if (item is CcEmailsItem) {
            itemView.apply {
                // Same setup as the viewer block; only the title and the actions differ.
                onExtraActionClick = { onAction(RemoveCCItem(step)) }
                roleBadgeColorRes = NEUTRAL
                title = context.getString(INVITE_CC_TITLE)
                settingState = OtherUiState.Pending
                sideLabelText = context.getString(INVITE_SIGNER_SIDE_LABEL)
                showAddressBook = true
                inputHint = context.getString(INVITE_SIGNER_PLACEHOLDER)
                // no limit on the number of entered items
                inputItemsMaxCount = -1
                onItemRemoved = { onAction(RemoveStepCCEmail(it, step)) }
                onItemClick = { onAction(EditStepCCEmail(it, step)) }
                onInputAreaClick = { onAction(AddStepCCEmail(PrivateAccess, step)) }
                onAddressBookClicked = { onAction(AddStepCCEmail(PublicAccess, step)) }
                extraAction = SecondaryAction
                clearItems()

                item.items.forEach { addItem(it.email) }
                setErrorState(null)
            }
        }

        // Example: with count 3, positions 0, 1 and 2 map to Top, Middle and Bottom. A single row
        // is Single even though its position is 0.
        itemView.roundingMode =
            when {
                count == 1 -> RoundingMode2.Single
                position == 0 -> RoundingMode2.Top
                position == count - 1 -> RoundingMode2.Bottom
                else -> RoundingMode2.Middle
            }
    }

    // Action for the address book button of a signer
    private fun SignerV2.roleAction(): StepAction {
        // Any delivery type other than EMAIL takes the phone branch. Compared with accessAction,
        // the email case uses PublicAccess and the phone case uses SequentialSignerMode.
        return if (deliveryType == DeliveryType.EMAIL) {
            SetSignerEmail(PublicAccess, this)
        } else {
            SetSignerPhone(SequentialSignerMode, this)
        }
    }

    // Action for a click on the signer's item or input area
    private fun SignerV2.accessAction(): StepAction {
        // Counterpart of roleAction: PrivateAccess for email, and ParallelSignerMode for every
        // other delivery type.
        return if (deliveryType == DeliveryType.EMAIL) {
            SetSignerEmail(PrivateAccess, this)
        } else {
            SetSignerPhone(ParallelSignerMode, this)
        }
    }

}
