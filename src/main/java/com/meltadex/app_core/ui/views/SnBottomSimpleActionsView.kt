/*
 * A bottom bar with one primary and one secondary button, each driven by a BottomAction kept in
 * the actions list. Every public method edits that list and then calls renderActions, which hides
 * both buttons and binds one for each remaining action. The buttons therefore always mirror the
 * list. Adding an action first removes any action of the same kind, so the list holds at most one
 * of each.
 */
package com.meltadex.app_core.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.meltadex.app_core.R
import com.meltadex.utils.extensions.beEnabledIf
import com.meltadex.utils.extensions.beGone
import com.meltadex.utils.extensions.beVisible
import com.meltadex.utils.extensions.beVisibleIf
import kotlinx.android.synthetic.main.layout_bottom_simple_actions.view.*

class SnBottomSimpleActionsView : LinearLayout {

    //region properties
    private val actions = ArrayList<BottomAction>()
    //endregion

    //region impl
    private fun renderActions() {
        // Hiding both buttons first keeps a button gone once its action has been removed from the
        // list.
        btnPrimary.beGone()
        btnSecondary.beGone()

        actions.forEach { action ->
            when (action) {
                is BottomAction.PrimaryAction -> {
                    btnPrimary.bindButton(action)
                    btnPrimary.backgroundTintList =
                        ContextCompat.getColorStateList(context, action.colorResId)
                }
                is BottomAction.SecondaryAction -> {
                    btnSecondary.bindButton(action)
                    btnSecondary.backgroundTintList =
                        ContextCompat.getColorStateList(context, action.colorResId)
                    // Secondary text turns white only with a non-transparent tint; the transparent
                    // default keeps the layout's text colour.
                    if (action.colorResId != R.color.transparent) {
                        btnSecondary.setTextColor(ContextCompat.getColor(context, R.color.white))
                    }
                }
            }
        }
    }

    //endregion

    //region override
    constructor(context: Context) : super(context) {
        // All three constructors inflate the same layout into this view; the attributes are not
        // read.
        inflateLayout(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        inflateLayout(attrs)
    }
    //endregion

    //region impl
    private fun inflateLayout(attr: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_simple_actions, this)
    }

    private fun Button?.bindButton(actionSettings: BottomAction) {
        if (this == null) return

        // Weight is 2f when this is the only action, otherwise 1f, so two buttons split the row
        // evenly.
        layoutParams = (layoutParams as? LinearLayout.LayoutParams)
            ?.apply {
                weight = when {
                    actions.size == 1 -> 2f
                    else -> 1f
                }
            }

        // A non-blank text title takes priority over titleRes.
        if (actionSettings.title.isNotBlank()) {
            text = actionSettings.title
        } else {
            setText(actionSettings.titleRes)
        }

        // The click listener is replaced on every render, so it always calls the current action's
        // onClick.
        setOnClickListener { actionSettings.onClick.invoke() }
        beVisible()
        beEnabledIf(actionSettings.enabled)
    }
    //endregion

    //region api
    fun setBackground(@ColorRes colorResId: Int) {
        // The resource id is resolved to a colour before it is passed to setBackgroundColor.
        layoutPanel.setBackgroundColor(ContextCompat.getColor(context, colorResId))
    }

    fun setDividerVisible(value: Boolean) {
        divider.beVisibleIf(value)
    }

    fun clearSecondaryActions() {
        // Only secondary actions are removed; the primary action and its button remain.
        actions.removeAll(SecondaryActionFilter)
        renderActions()
    }

    fun addPrimaryAction(
        @StringRes titleRes: Int,
        onClick: () -> Unit,
        enabled: Boolean = true,
        @ColorRes colorResId: Int = R.color.colorAccent,
        title: String = ""
    ) {
        // Any existing primary action is replaced rather than added alongside.
        actions.removeAll(PrimaryActionFilter)
        actions.add(
            BottomAction.PrimaryAction(
                titleRes,
                title,
                onClick,
                enabled,
                colorResId
            )
        )

        renderActions()
    }

    fun addSecondaryAction(
        @StringRes titleRes: Int,
        onClick: () -> Unit,
        enabled: Boolean = true,
        @ColorRes colorResId: Int = R.color.transparent,
        title: String = ""
    ) {
        actions.removeAll(SecondaryActionMatcher)
        actions.add(
            BottomAction.SecondaryAction(
                titleRes,
                title,
                onClick,
                enabled,
                colorResId
            )
        )
        renderActions()
    }

    // Only titleRes, onClick, enabled and colorResId are copied, so a text title in actionSettings
    // does not appear on the button.
    fun setSecondaryAction(actionSettings: BottomAction.SecondaryAction) {
        addSecondaryAction(
            titleRes = actionSettings.titleRes,
            onClick = actionSettings.onClick,
            enabled = actionSettings.enabled,
            colorResId = actionSettings.colorResId
        )
    }

    // Colour and text title are not copied, so the primary button uses the default colorAccent
    // tint and titleRes.
    fun setPrimaryAction(actionSettings: BottomAction.PrimaryAction) {
        addPrimaryAction(
            titleRes = actionSettings.titleRes,
            onClick = actionSettings.onClick,
            enabled = actionSettings.enabled
        )
    }

    fun setTitlePrimaryAction(@StringRes title: Int) {
        // With no primary action this changes nothing, but the buttons are still re-rendered.
        actions.firstOrNull { it is BottomAction.PrimaryAction }
            ?.updateTitleRes(title)

        renderActions()
    }

    fun setTitlePrimaryActionAsText(title: String) {
        actions.firstOrNull { it is BottomAction.PrimaryAction }
            ?.updateTitle(title)

        renderActions()
    }

    fun setEnabledPrimaryAction(enabled: Boolean) {
        actions.firstOrNull { it is BottomAction.PrimaryAction }
            ?.updateEnabled(enabled)

        renderActions()
    }

    fun setEnabledSecondaryAction(enabled: Boolean) {
        // With no secondary action this changes nothing, but the buttons are still re-rendered.
        actions.firstOrNull { it is BottomAction.SecondaryAction }
            ?.updateEnabled(enabled)

        renderActions()
    }
    //endregion
}
