/*
 * Builds one signer entry row by inflating a layout into this FrameLayout and exposing its look as
 * properties. Each property setter stores the value and then refreshes only the child views that
 * value affects. Entered values live in the items list and show as chips. Callers change them only
 * through addItem and clearItems, and both keep the hint text visible exactly while the list is
 * empty. Click listeners call whichever callback lambda is current at click time, so callers can
 * swap handlers after construction without rebinding.
 */
package com.meltadex.screen_invite_signers.invite.other_ui

import model.ExtraAction
import model.SettingState
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import logging.Logger
import res.ColorRes
import res.DrawableRes
import res.IdRes
import res.LayoutRes
import res.StringRes
import extensions.gone
import extensions.show
import extensions.visible
import uikit.BackgroundRes
import uikit.RoundingMode

class SnInviteSignerItemViewV2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Holds a color resource id. It is resolved into a ColorStateList and applied as the badge's
     * background tint.
     */
    var roleBadgeColorRes: Int = ColorRes.roleBadgeDefault
        set(value) {
            // Each setter in this class assigns the field before it calls its update method,
            // because the update method reads the property and not the new value directly.
            field = value
            applyRoleBadgeTint()
        }

    var title: String = ""
        set(value) {
            field = value
            updateTitle()
        }

    var settingState: SettingState = SettingState.Hidden
        set(value) {
            field = value
            bindSettingState()
        }

    /**
     * Property initializers do not call their setters. These defaults reach the views only because
     * initView calls the matching update methods.
     */
    var sideLabelText: String = context.getString(StringRes.sideLabelDefault)
        set(value) {
            field = value
            updateSideLabel()
        }

    var showAddressBook: Boolean = true
        set(value) {
            field = value
            bindAddressBookButton()
        }

    var inputHint: String = context.getString(StringRes.inputHintDefault)
        set(value) {
            field = value
            updateInputArea()
        }

    /**
     * initView never calls applyRoundingMode or updateExtraActionIcon. Until these two properties
     * are assigned, the backgrounds and the extra action container stay as the inflated layout
     * defines them.
     */
    var roundingMode: RoundingMode = RoundingMode.Single
        set(value) {
            field = value
            applyRoundingMode()
        }

    var extraAction: ExtraAction = ExtraAction.None
        set(value) {
            field = value
            updateExtraActionIcon()
        }

    /**
     * The value -1 means no limit. With a value of 2 and two items already added, a third addItem
     * call is ignored.
     */
    var inputItemsMaxCount: Int = -1

    /**
     * addItem and clearItems replace the whole list instead of changing it in place, so a list a
     * caller got from here earlier does not change afterwards.
     */
    var items: List<String> = emptyList()
        private set

    /**
     * By default, each callback only logs the event. Assign a real handler to act on it.
     */
    var onItemRemoved: (String) -> Unit = { Logger.log(Logger.tag(this), "onItemRemoved") }
    var onItemClick: (String) -> Unit = { Logger.log(Logger.tag(this), "onItemClick $it") }
    var onInputAreaClick: () -> Unit = { Logger.log(Logger.tag(this), "onInputAreaClick") }
    var onAddressBookClicked: () -> Unit = { Logger.log(Logger.tag(this), "onAddressBookClicked") }
    var onSettingsClicked: () -> Unit = { Logger.log(Logger.tag(this), "onSettingsClicked") }
    var onExtraActionClick: () -> Unit = { Logger.log(Logger.tag(this), "onExtraActionClick") }

    /**
     * This block comes after every property declaration, so all the defaults are already set when
     * initView runs.
     */
    init {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(LayoutRes.inviteSignerItemV2, this)

        findViewById<FrameLayout>(IdRes.extraActionContainer).setOnClickListener {
            onExtraActionClick.invoke()
        }

        // A tap on the chip group and a tap on the hint text both go to onInputAreaClick.
        findViewById<ChipGroup>(IdRes.itemsChipGroup).setOnClickListener {
            onInputAreaClick.invoke()
        }

        bindAddressBookButton()
        updateSideLabel()
        bindSettingState()

        updateTitle()
        applyRoleBadgeTint()
        updateInputArea()
    }

    private fun applyRoleBadgeTint() {
        findViewById<View>(IdRes.roleBadge).backgroundTintList =
            ContextCompat.getColorStateList(context, roleBadgeColorRes)
    }

    private fun updateTitle() {
        findViewById<TextView>(IdRes.titleText).text = title
    }

    private fun updateSideLabel() {
        findViewById<TextView>(IdRes.sideLabel).run {
            // A blank label, whether empty or only whitespace, hides the view instead of showing
            // empty space.
            visible = sideLabelText.isBlank().not()
            text = sideLabelText
        }
    }

    private fun bindSettingState() {
        // The listener is set again on every state change. It is attached even when the button is
        // hidden, so it is ready once the button is shown.
        findViewById<ImageView>(IdRes.settingsButton).setOnClickListener {
            onSettingsClicked.invoke()
        }

        // Hidden hides both views. ButtonOnly shows only the button. ButtonWithIndicator shows
        // both.
        when (settingState) {
            SettingState.Hidden -> {
                findViewById<ImageView>(IdRes.settingsIndicator).gone()
                findViewById<ImageView>(IdRes.settingsButton).gone()
            }

            SettingState.ButtonOnly -> {
                findViewById<ImageView>(IdRes.settingsIndicator).gone()
                findViewById<ImageView>(IdRes.settingsButton).show()
            }

            SettingState.ButtonWithIndicator -> {
                findViewById<ImageView>(IdRes.settingsIndicator).show()
                findViewById<ImageView>(IdRes.settingsButton).show()
            }
        }
    }

    /**
     * Each mode gives the content, the badge and the extra action container matching backgrounds,
     * so all three share one corner shape.
     */
    private fun applyRoundingMode() {
        when (roundingMode) {
            RoundingMode.Single -> {
                findViewById<ConstraintLayout>(IdRes.contentLayout).setBackgroundResource(BackgroundRes.contentBackgroundSingle)
                findViewById<View>(IdRes.roleBadge).setBackgroundResource(BackgroundRes.badgeBackgroundSingle)
                findViewById<FrameLayout>(IdRes.extraActionContainer).setBackgroundResource(BackgroundRes.extraActionBackgroundSingle)
            }

            RoundingMode.Top -> {
                findViewById<ConstraintLayout>(IdRes.contentLayout).setBackgroundResource(BackgroundRes.contentBackgroundTop)
                findViewById<View>(IdRes.roleBadge).setBackgroundResource(BackgroundRes.badgeBackgroundTop)
                findViewById<FrameLayout>(IdRes.extraActionContainer).setBackgroundResource(BackgroundRes.extraActionBackgroundTop)
            }

            RoundingMode.Bottom -> {
                findViewById<ConstraintLayout>(IdRes.contentLayout).setBackgroundResource(BackgroundRes.contentBackgroundBottom)
                findViewById<View>(IdRes.roleBadge).setBackgroundResource(BackgroundRes.badgeBackgroundBottom)
                findViewById<FrameLayout>(IdRes.extraActionContainer).setBackgroundResource(BackgroundRes.extraActionBackgroundBottom)
            }

            RoundingMode.Middle -> {
                findViewById<ConstraintLayout>(IdRes.contentLayout).setBackgroundResource(BackgroundRes.contentBackgroundMiddle)
                findViewById<View>(IdRes.roleBadge).setBackgroundResource(BackgroundRes.badgeBackgroundMiddle)
                findViewById<FrameLayout>(IdRes.extraActionContainer).setBackgroundResource(BackgroundRes.extraActionBackgroundMiddle)
            }
        }
    }

    private fun updateInputArea() {
        findViewById<TextView>(IdRes.inputHintText).run {
            setOnClickListener {
                onInputAreaClick.invoke()
            }

            text = inputHint

            // Because this line reads items, it must run after every change to the list.
            visible = items.isEmpty()
        }

    }

    private fun updateExtraActionIcon() {
        // The container is shown first, so switching from None to Primary or Secondary makes it
        // visible again. None then hides it.
        findViewById<FrameLayout>(IdRes.extraActionContainer).show()

        when (extraAction) {
            ExtraAction.None -> {
                findViewById<FrameLayout>(IdRes.extraActionContainer).gone()
            }

            ExtraAction.Primary -> {
                findViewById<ImageView>(IdRes.extraActionIcon)
                    .setBackgroundResource(DrawableRes.extraActionPrimary)
            }

            ExtraAction.Secondary -> {
                findViewById<ImageView>(IdRes.extraActionIcon)
                    .setBackgroundResource(DrawableRes.extraActionSecondary)
            }
        }
    }

    private fun bindAddressBookButton() {
        findViewById<ImageView>(IdRes.addressBookButton).run {
            visible = showAddressBook

            setOnClickListener {
                onAddressBookClicked.invoke()
            }
        }
    }

    /**
     * Blank items are ignored, and so are items added while items.size is at or above
     * inputItemsMaxCount.
     */
    fun addItem(item: String) {
        // && binds tighter than ||, so a blank item is rejected whatever the limit. With a limit
        // of 3 and three items, "x" is rejected too.
        if (inputItemsMaxCount != -1 && items.size >= inputItemsMaxCount
            || item.isBlank()
        ) {
            return
        }

        items = items.toMutableList().apply {
            add(item)
        }

        // This runs after items has the new entry, so the hint hides as soon as the first chip
        // appears.
        updateInputArea()
        Chip(context).apply {
            text = item
            isCheckable = false
            // The close icon only passes the item text to onItemRemoved. This method neither
            // removes the chip nor changes items.
            setOnCloseIconClickListener {
                onItemRemoved.invoke(item)
            }
            setOnClickListener {
                onItemClick.invoke(item)
            }
        }.run {
            findViewById<ChipGroup>(IdRes.itemsChipGroup).addView(this)
        }
    }

    /**
     * After emptying the list and removing every chip, updateInputArea shows the hint again.
     */
    fun clearItems() {
        items = emptyList()

        findViewById<ChipGroup>(IdRes.itemsChipGroup).removeAllViews()

        updateInputArea()
    }

    companion object
}
