/*
 * A composite row for one invite signer inflates its layout, binds it, and exposes properties
 * whose setters restyle the bound views at once, so callers configure it by assignment after
 * construction. Entered values live in items and are mirrored as removable chips in the status
 * block's chip group, with the input hint shown only while that list is empty. Taps are forwarded
 * to replaceable callback properties. Validation errors swap the input background, show the
 * message and move the bottom margin to the lowest visible view.
 */
package com.meltadex.screen_invite_signers.invite.other_ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateMargins
import app.logging.Log2
import app.signers.model.ValidationError
import app.util2.ContextUtils
import app.util2.ViewUtils
import app.util2.setFormattedText
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import com.google.android.material.chip.Chip
import com.meltadex.network.responses.document.invite.DeliveryType
import com.meltadex.screen_invite_signers.R
import com.meltadex.screen_invite_signers.databinding.SnInviteSignerViewBinding
import design.DimensionIds
import design.DrawableIds
import design.RoundingMode2

class SnInviteSignerItemView : ConstraintLayout {
    /**
     * Every constructor ends in initView; property initializers such as sideLabelText have already
     * run by then, because Kotlin executes them right after the super call.
     */
    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(attrs)
    }

    // Binds lazily, after the layout is inflated, in the layout editor and at runtime
    private val binding: SnInviteSignerViewBinding by
        LazyViewBindingProperty<ViewGroup, SnInviteSignerViewBinding>(emptyVbCallback()) { group: ViewGroup -> SnInviteSignerViewBinding.bind(group) }

    /**
     * Resource id of a color state list used as the separator's background tint; it is applied
     * once in initView and again on each assignment.
     */
    var roleBadgeColorRes = R.color.invite_signer_role_badge
        set(value) {
            field = value
            applyRoleBadgeColor()
        }

    private fun applyRoleBadgeColor() {
        binding.separator.backgroundTintList = ContextCompat.getColorStateList(context, roleBadgeColorRes)
    }

    /**
     * A blank value hides the side label view instead of showing empty text.
     */
    var sideLabelText: String = context.getString(R.string.invite_signer_side_label)
        set(value) {
            field = value
            updateSideLabel()
        }

    var title: String = ""
        set(value) {
            field = value
            updateTitle()
        }

    /**
     * Pending hides both the badge and the settings icon, Shown shows only the settings icon, and
     * Dismissed shows both.
     */
    var settingState: OtherUiState = OtherUiState.Pending
        set(value) {
            field = value
            updateSettingState()
        }

    var showAddressBook = true
        set(value) {
            field = value
            updateAddressBookVisibility()
        }

    var inputHint: String = context.getString(R.string.invite_signer_email_hint)
        set(value) {
            field = value
            updateInputHint()
        }
    /**
     * Each mode sets matching drawables on root, separator and action container together, so the
     * three always change as a set.
     */
    var roundingMode: RoundingMode2 = RoundingMode2.Single
        set(value) {
            field = value
            updateRoundingBackground()
        }
    /**
     * HiddenAction hides the action container; the other two values show it and change only the
     * start icon's background.
     */
    var extraAction: ExtraAction = ExtraAction.HiddenAction
        set(value) {
            field = value
            updateExtraActionBackground()
        }

    /**
     * Assigning updates the icon and, through inputHint's setter, the hint text.
     */
    var deliveryType = DeliveryType.EMAIL
        set(value) {
            field = value
            updateDeliveryIcon(value)
            updateInputHintForType(value)
        }

    /**
     * Upper bound checked by addItem: -1 disables the limit, and 0 rejects every item.
     */
    var inputItemsMaxCount = -1

    /**
     * Replaced with a new list on each change, so a list read earlier is not altered.
     */
    var items: List<String> = emptyList()
        private set

    /**
     * Unassigned callbacks only write a debug log, while onDeliveryTypeClick defaults to null and
     * then does nothing.
     */
    var onItemRemoved: (String) -> Unit = { Log2.debug(Log2.simpleNameOf(this), "onItemRemoved") }
    var onItemClick: (String) -> Unit = { Log2.debug(Log2.simpleNameOf(this), "onItemClick $it") }
    var onInputAreaClick: () -> Unit = { Log2.debug(Log2.simpleNameOf(this), "onInputAreaClick") }
    var onAddressBookClicked: () -> Unit = { Log2.debug(Log2.simpleNameOf(this), "onAddressBookClicked") }
    var onSettingsClicked: () -> Unit = { Log2.debug(Log2.simpleNameOf(this), "onSettingsClicked") }
    var onExtraActionClick: () -> Unit = { Log2.debug(Log2.simpleNameOf(this), "onExtraActionClick") }
    var onDeliveryTypeClick: (() -> Unit)? = null

    private fun updateSideLabel() {
        binding.emailView.isVisible = sideLabelText.isNotBlank()
        binding.emailView.text = sideLabelText
    }

    private fun updateTitle() {
        binding.roleView.text = title
    }

    private fun initView(attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.sn_invite_signer_view, this)
        // Full width and content height, used unless a parent gives the view other layout params.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        // The whole action container, not only its icon, triggers onExtraActionClick.
        binding.container.setOnClickListener { onExtraActionClick() }
        binding.statusBlock.chipGroup.setOnClickListener { onInputAreaClick() }
        binding.typeIcon.setOnClickListener { onDeliveryTypeClick?.invoke() }

        // Pushes the current property values into the views; roundingMode, extraAction and the
        // delivery icon are not applied here, so those views keep their layout state until the
        // property is first assigned.
        updateAddressBookVisibility()
        updateSideLabel()
        updateSettingState()
        updateTitle()
        applyRoleBadgeColor()
        updateInputHint()
    }

    private fun updateDeliveryIcon(deliveryType: DeliveryType) {
        // The icon becomes visible on any assignment, even if the layout hid it.
        ViewUtils.show(binding.typeIcon)
        when (deliveryType) {
            DeliveryType.EMAIL -> {
                binding.typeIcon.setImageResource(DrawableIds.ic_delivery_email)
            }

            DeliveryType.PHONE -> {
                binding.typeIcon.setImageResource(DrawableIds.ic_delivery_phone)
            }

            else -> {}
        }
    }

    private fun updateAddressBookVisibility() {
        binding.statusBlock.addressBookButton.isVisible = showAddressBook
        // The lambda reads onAddressBookClicked when tapped, so reassigning that callback later
        // takes effect without registering again.
        binding.statusBlock.addressBookButton.setOnClickListener { onAddressBookClicked() }
    }

    private fun updateExtraActionBackground() {
        // Shown first so that moving from HiddenAction to another value makes the container
        // visible again; HiddenAction then hides it.
        ViewUtils.show(binding.container)

        when (extraAction) {
            ExtraAction.HiddenAction -> ViewUtils.hide(binding.container)
            ExtraAction.PrimaryAction -> binding.startIcon.setBackgroundResource(R.drawable.bg_extra_action_primary)

            ExtraAction.SecondaryAction -> binding.startIcon.setBackgroundResource(R.drawable.bg_extra_action_secondary)
        }

    }

    private fun updateInputHint() {
        binding.statusBlock.hintView.setOnClickListener { onInputAreaClick() }
        binding.statusBlock.hintView.text = inputHint
        // The hint acts as the empty-state label, which is why addItem and clearItems call this
        // after changing the list.
        binding.statusBlock.hintView.isVisible = items.isEmpty()
    }

    private fun updateRoundingBackground() {
        when (roundingMode) {
            RoundingMode2.Single -> {
                binding.root.setBackgroundResource(DrawableIds.bg_item_single)
                binding.separator.setBackgroundResource(DrawableIds.bg_separator_single)
                binding.container.setBackgroundResource(DrawableIds.bg_action_single)
            }
            RoundingMode2.Bottom -> {
                binding.root.setBackgroundResource(DrawableIds.bg_item_bottom)
                binding.separator.setBackgroundResource(DrawableIds.bg_separator_bottom)
                binding.container.setBackgroundResource(DrawableIds.bg_action_bottom)
            }
            RoundingMode2.Top -> {
                binding.root.setBackgroundResource(DrawableIds.bg_item_top)
                binding.separator.setBackgroundResource(DrawableIds.bg_separator_top)
                binding.container.setBackgroundResource(DrawableIds.bg_action_top)
            }
            RoundingMode2.Middle -> {
                binding.root.setBackgroundResource(DrawableIds.bg_item_middle)
                binding.separator.setBackgroundResource(DrawableIds.bg_separator_middle)
                binding.container.setBackgroundResource(DrawableIds.bg_action_middle)
            }
        }
    }

    private fun updateSettingState() {
        binding.endIcon.setOnClickListener { onSettingsClicked() }

        when (settingState) {
            OtherUiState.Pending -> {
                ViewUtils.hide(binding.badgeIcon)
                ViewUtils.hide(binding.endIcon)
            }
            OtherUiState.Shown -> {
                ViewUtils.hide(binding.badgeIcon)
                ViewUtils.show(binding.endIcon)
            }
            OtherUiState.Dismissed -> {
                ViewUtils.show(binding.badgeIcon)
                ViewUtils.show(binding.endIcon)
            }
        }
    }

    /**
     * Can be called without touching deliveryType, which leaves the icon unchanged; assigning
     * inputHint runs its setter and refreshes the hint view.
     */
    fun updateInputHintForType(deliveryType: DeliveryType) {
        val hint = when (deliveryType) {
            DeliveryType.EMAIL -> {
                context.getString(R.string.invite_signer_email_hint)
            }
            DeliveryType.PHONE -> {
                context.getString(R.string.invite_signer_phone_hint)
            }
        }
        inputHint = hint
    }

    /**
     * Example: with inputItemsMaxCount = 2 and two items held, a third call returns early; blank
     * strings are rejected too, while duplicates are accepted.
     */
    fun addItem(item: String) {
        // -1 means there is no limit on the number of items
        val tooManyItems = inputItemsMaxCount != -1 && items.size >= inputItemsMaxCount
        if (tooManyItems || item.isBlank()) return

        items = items.toMutableList().apply { add(item) }
        updateInputHint()

        val chip = Chip(context).apply {
            text = item
            isCheckable = false
            isCloseIconVisible = true

            // Tapping the close icon only reports the item; neither items nor the chip is removed
            // here, so the owner has to rebuild the list, for example with clearItems followed by
            // addItem.
            setOnCloseIconClickListener {
                onItemRemoved(item)
            }
            setOnClickListener {
                onItemClick(item)
            }
        }
        binding.statusBlock.chipGroup.addView(chip)
    }

    /**
     * Empties both the list and its chips, then shows the hint again.
     */
    fun clearItems() {
        items = emptyList()
        binding.statusBlock.chipGroup.removeAllViews()
        updateInputHint()
    }

    /**
     * A null error restores the normal input background and hides the message view.
     */
    fun setErrorState(error: ValidationError?) {
        binding.statusBlock.root.setBackgroundResource(if (error != null) R.drawable.bg_signer_input_error else R.drawable.bg_signer_input)

        binding.nameView.isVisible = error != null
        error?.error?.let { binding.nameView.setFormattedText(it) }

        // the bottom margin goes to the lowest visible view
        val viewToChangeBottomMargin = if (error != null) {
            binding.nameView
        } else {
            binding.statusBlock.root
        }
        // Only the chosen view's bottom margin is written; the other view keeps whatever bottom
        // margin it already had.
        viewToChangeBottomMargin.layoutParams = (viewToChangeBottomMargin.layoutParams as MarginLayoutParams).apply {
            updateMargins(bottom = ContextUtils.getDimensionPixelSize2(context, DimensionIds.item_bottom_margin))
        }
    }

    companion object
}
