/*
 * Builds a persistent bottom bar from a row of action icons, an optional end action and a middle
 * text. The base class reads contentView once while it is being built and adds the inflated
 * actions layout to its content container. setActions and setMiddleText then find their views
 * inside that container through the shared binding. Start and end icons go through the same
 * binder, so they share the icon, the enabled look, click forwarding and the tag.
 */
package com.meltadex.app.view.bottom_menu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.picker.SheetAction
import app.util2.ContextUtils
import app.util2.setEnabledWithAlpha
import com.meltadex.android.R

class ActionsPersistentMenu : BasePersistentMenu {

    constructor(context: Context) : super(context)

    constructor(context: Context, set: AttributeSet) : super(context, set)

    constructor(context: Context, set: AttributeSet, i: Int) : super(context, set, i)

    /**
     * Each read inflates a fresh layout, so only the one read made by the base constructor ends up
     * on screen.
     */
    override val contentView: View
        get() = createLayout()

    /**
     * Gap to leave after the action at this index: the configured gap for every item but the last,
     * and 0 for the last; with 3 actions, indices 0 and 1 get the gap and index 2 gets none.
     */
    private fun spacingFor(index: Int, size: Int): Int {
        return if (index != size - 1) {
            ContextUtils.getDimensionPixelOffset(context, R.dimen.persistent_menu_action_gap)
        } else {
            0
        }
    }

    private fun createLayout(): View {
        val group = LinearLayout(context)
        LayoutInflater.from(context).inflate(R.layout.actions_persistent_menu, group)
        return group
    }

    fun setActions(
        actions: ArrayList<SheetAction>,
        endAction: SheetAction?,
        menuClicker: (SheetAction) -> Unit,
    ) {
        val actionContainer = binding.contentContainer.findViewById<LinearLayout>(
            R.id.ll_start_actions_container
        )!!
        // Cleared first, so a repeated call replaces the icons instead of adding to them.
        actionContainer.removeAllViews()
        actions.forEachIndexed { index, sheetAction ->
            val v = ImageView(context).apply {
                bindActionView(menuClicker, sheetAction, this)
            }
            val margin =
                spacingFor(
                    index,
                    actions.size
                )
            v.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // The gap goes on the right side, so it separates each icon from the next one.
                setMargins(
                    0,
                    0,
                    margin,
                    0
                )
            }
            actionContainer
                .addView(v)
        }

        // With a null endAction, the end icon keeps whatever it was last bound to.
        endAction?.let { action ->
            binding.contentContainer.findViewById<ImageView>(R.id.iv_end_action)!!
                .apply {
                    bindActionView(menuClicker, action, this)
                }
        }
    }

    fun setMiddleText(text: String) {
        binding.contentContainer.findViewById<TextView>(R.id.tv_middle_text)!!
            .text = text
    }

    private companion object {
        fun bindActionView(
            menuClicker: (SheetAction) -> Unit,
            sheetAction: SheetAction,
            v: ImageView,
        ) {
            v.setImageResource(sheetAction.action.icon)
            v.setEnabledWithAlpha(sheetAction.isEnabled)
            v.setOnClickListener { menuClicker(sheetAction) }
            // The action is stored under this tag key, so it can be read back from the view alone.
            v.setTag(R.string.content_action_tag, sheetAction.action)
        }


    }

}
