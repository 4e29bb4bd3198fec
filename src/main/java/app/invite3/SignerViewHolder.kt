package app.invite3

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.di3.InviteStrings.INVITE_CC_TITLE
import app.di3.InviteStrings.INVITE_SIGNER_PLACEHOLDER
import app.di3.InviteStrings.INVITE_SIGNER_SIDE_LABEL
import app.di3.InviteStrings.INVITE_VIEWER_TITLE
import app.di3.RoleColorRes.NEUTRAL
import app.diff.StepAction
import app.diff.StepAction.AddStepCcEmailAction
import app.diff.StepAction.AddStepViewerEmailAction
import app.diff.StepAction.ClearSignerDataAction
import app.diff.StepAction.ConfigureSignerAction
import app.diff.StepAction.ConfigureSignerDeliveryTypeAction
import app.diff.StepAction.EditStepCcEmailAction
import app.diff.StepAction.EditStepViewerEmailAction
import app.diff.StepAction.RemoveCcItemAction
import app.diff.StepAction.RemoveStepCcEmailAction
import app.diff.StepAction.RemoveStepViewerEmailAction
import app.diff.StepAction.RemoveViewerItemAction
import app.diff.StepAction.SetSignerEmailAction
import app.diff.StepAction.SetSignerPhoneAction
import app.diff.StepAction.SignerRemoveAction
import app.flows.model.AccessMode.PrivateAccess
import app.flows.model.AccessMode.PublicAccess
import app.flows.model.SignerMode.ParallelSignerMode
import app.flows.model.SignerMode.SequentialSignerMode
import app.invite2.InviteStep2
import app.signers.model.SignerV2
import app.uikit.RoleBadgeColor
import app.uikit.RoundingMode2
import app.util2.applyPositionMargins
import com.meltadex.network.responses.document.invite.DeliveryType
import com.meltadex.screen_invite_signers.databinding.ItemInviteSignerSignerBinding
import com.meltadex.screen_invite_signers.invite.other_ui.ExtraAction.PrimaryAction
import com.meltadex.screen_invite_signers.invite.other_ui.ExtraAction.SecondaryAction
import com.meltadex.screen_invite_signers.invite.other_ui.OtherUiState
import m6.g_2

/**
 * Binds one row of the invite-signers list; each bind fully resets the shared item view, because
 * RecyclerView reuses holders across signer, viewer and CC rows.
 */
class SignerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding by g_2 { holder: RecyclerView.ViewHolder -> ItemInviteSignerSignerBinding.bind(holder.itemView) }

    @Suppress("CyclomaticComplexMethod", "LongMethod")
    fun bind(item: SignerListItem, step: InviteStep2, count: Int, onAction: (StepAction) -> Unit) {
        // Uses the holder's adapter position, so margins and rounding depend on where the row sits
        // in the list.
        binding.root.applyPositionMargins(position)
        val itemView = binding.item
        // The three type checks are independent ifs; an item that matches none keeps whatever
        // state the recycled view last had, and only rounding is updated.
        if (item is SignerV2) {
            itemView.apply {
                onExtraActionClick = { onAction(SignerRemoveAction(item)) }
                roleBadgeColorRes = RoleBadgeColor.toColorRes(item.roleColorIndex)
                title = item.roleName
                settingState = if (item.isSettingsEnabled) OtherUiState.SHOWN else OtherUiState.DISMISSED
                // Cleared explicitly, since a recycled viewer or CC row would otherwise leave its
                // side label here.
                sideLabelText = ""
                showAddressBook = true
                inputHint = context.getString(INVITE_SIGNER_PLACEHOLDER)
                // A signer holds one contact only, either an email or a phone.
                inputItemsMaxCount = 1
                onItemRemoved = { onAction(ClearSignerDataAction(item)) }
                onItemClick = { onAction(item.accessAction()) }
                onInputAreaClick = { onAction(item.accessAction()) }
                onAddressBookClicked = { onAction(item.roleAction()) }
                onSettingsClicked = { onAction(ConfigureSignerAction(item)) }
                onDeliveryTypeClick = { onAction(ConfigureSignerDeliveryTypeAction(item)) }
                extraAction = PrimaryAction

                // Must come before the items are set, so the hint matches the signer's delivery
                // type.
                updateInputHintForType(item.deliveryType)
                // Clearing first prevents entries from a previously bound row from staying in the
                // view.
                clearItems()
                // Email takes priority; if it is empty the phone is shown, and if both are empty
                // an empty entry is still added.
                addItem(item.email.ifEmpty { item.phone })
                errorState = item.validationError
            }
        }

        if (item is SignerListItem2) {
            itemView.apply {
                onExtraActionClick = { onAction(RemoveViewerItemAction(step)) }
                roleBadgeColorRes = NEUTRAL
                title = context.getString(INVITE_VIEWER_TITLE)
                // Viewer and CC rows have no settings.
                settingState = OtherUiState.PENDING
                sideLabelText = context.getString(INVITE_SIGNER_SIDE_LABEL)
                showAddressBook = true
                inputHint = context.getString(INVITE_SIGNER_PLACEHOLDER)
                // no limit on the number of entered items
                inputItemsMaxCount = -1
                onItemRemoved = { onAction(RemoveStepViewerEmailAction(it, step)) }
                onItemClick = { onAction(EditStepViewerEmailAction(it, step)) }
                // Typing in the input area adds the address with PrivateAccess, while the address
                // book adds it with PublicAccess.
                onInputAreaClick = { onAction(AddStepViewerEmailAction(PrivateAccess, step)) }
                onAddressBookClicked = { onAction(AddStepViewerEmailAction(PublicAccess, step)) }
                extraAction = SecondaryAction
                // Cleared before re-adding, so an empty list leaves the input with no entries.
                clearItems()

                item.items.forEach { addItem(it.email) }
                // Viewer and CC rows never show a validation error, which also clears any error
                // left over from a signer row.
                errorState = null
            }
        }

        if (item is CcEmailsItem) {
            itemView.apply {
                onExtraActionClick = { onAction(RemoveCcItemAction(step)) }
                roleBadgeColorRes = NEUTRAL
                title = context.getString(INVITE_CC_TITLE)
                settingState = OtherUiState.PENDING
                sideLabelText = context.getString(INVITE_SIGNER_SIDE_LABEL)
                showAddressBook = true
                inputHint = context.getString(INVITE_SIGNER_PLACEHOLDER)
                // no limit on the number of entered items
                inputItemsMaxCount = -1
                onItemRemoved = { onAction(RemoveStepCcEmailAction(it, step)) }
                onItemClick = { onAction(EditStepCcEmailAction(it, step)) }
                onInputAreaClick = { onAction(AddStepCcEmailAction(PrivateAccess, step)) }
                onAddressBookClicked = { onAction(AddStepCcEmailAction(PublicAccess, step)) }
                extraAction = SecondaryAction
                clearItems()

                item.items.forEach { addItem(it.email) }
                errorState = null
            }
        }

        // Example: with count 3, positions 0, 1 and 2 map to FIRST, MIDDLE and LAST. A single row
        // is SINGLE even though its position is 0.
        itemView.roundingMode =
            when {
                count == 1 -> RoundingMode2.SINGLE
                position == 0 -> RoundingMode2.FIRST
                position == count - 1 -> RoundingMode2.LAST
                else -> RoundingMode2.MIDDLE
            }
    }

    // Action for the address book button of a signer
    private fun SignerV2.roleAction(): StepAction {
        return if (deliveryType == DeliveryType.EMAIL) {
            SetSignerEmailAction(PublicAccess, this)
        } else {
            SetSignerPhoneAction(SequentialSignerMode, this)
        }
    }

    // Action for a click on the signer's item or input area
    private fun SignerV2.accessAction(): StepAction {
        return if (deliveryType == DeliveryType.EMAIL) {
            SetSignerEmailAction(PrivateAccess, this)
        } else {
            SetSignerPhoneAction(ParallelSignerMode, this)
        }
    }

}
