/*
 * Builds the content of a persistent action bar. It inflates a layout that holds an actions row, a
 * primary action slot and a middle text, then fills the row with one icon per action. Each icon
 * shows its action type's icon, its enabled state and a tag with the type, and it reports clicks
 * through the listener passed to renderActions. renderActions can be called again, since it clears
 * the row first.
 */
package com.dratavo.signnownew.view.bottom_menu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import appresources.StringResources
import com.meltadex.android.R
import ids.ViewIds
import menuitems.ActionItem
import viewext.applyEnabledState

class ActionsPersistentMenu : PersistentMenu {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Each call inflates a new copy of the layout.
     */
    override fun getContentView(): View {
        return inflateContentView()
    }

    fun renderActions(list: ArrayList<ActionItem>, primaryAction: ActionItem?, onClickListener: (action: ActionItem) -> Unit) {
        // Clearing first lets a new action list replace the previous one instead of being appended
        // to it.
        findViewById<LinearLayout>(ViewIds.actionsContainer).removeAllViews()
        list.forEachIndexed { index, action ->
            val imageView = ImageView(context)
            bindAction(onClickListener, action, imageView)
            // Every icon but the last gets the gap as its right margin, so three actions get gap,
            // gap, 0.
            val margin = getItemSpacing(index, list.size)
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            layoutParams.setMargins(0, 0, margin, 0)
            imageView.layoutParams = layoutParams
            findViewById<LinearLayout>(ViewIds.actionsContainer).addView(imageView)
        }
        // With no primary action, the primary slot keeps whatever image and listener it had
        // before.
        if (primaryAction != null) {
            bindAction(onClickListener, primaryAction, findViewById(ViewIds.primaryAction))
        }
    }

    fun setMiddleText(str: String) {
        findViewById<TextView>(ViewIds.middleText).text = str
    }

    private fun inflateContentView(): View {
        val contentView = LinearLayout(context)
        // Inflating with a root attaches the layout to the new LinearLayout, which is returned as
        // the content.
        LayoutInflater.from(context).inflate(R.layout.actions_persistent_menu, contentView)
        return contentView
    }

    private fun bindAction(onClickListener: (action: ActionItem) -> Unit, action: ActionItem, img: ImageView) {
        img.setImageResource(action.type.icon)
        img.applyEnabledState(action.isEnabled)
        img.setOnClickListener { v -> onActionClicked(onClickListener, action, v) }
        // The tag stores the action type under a resource key, so it can be read back from the
        // view.
        img.setTag(R.string.content_action_tag, action.type)
    }

    private fun onActionClicked(onClickListener: (action: ActionItem) -> Unit, action: ActionItem, v: View) {
        onClickListener(action)
    }

    private fun getItemSpacing(currentIndex: Int, totalSize: Int): Int =
        if (currentIndex == totalSize - 1) {
            0
        } else {
            StringResources.getDimension(R.dimen.persistent_menu_action_gap)
        }
}
