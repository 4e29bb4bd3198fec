/*
 * A frame that either shows an empty-state panel (image, title, description and a list of actions)
 * or hides itself. Each constructor inflates the same layout into the frame. setEmptyState then
 * fills the views found in it by id.
 */
package com.meltadex.empty_layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import emptystate.EmptyState
import emptystate.EmptyStateAdapter
import emptystate.EmptyStateIds
import emptystate.EmptyStateLayouts
import extensions.applyText
import extensions.hide
import extensions.setup

class EmptyLayout : FrameLayout {
    constructor(context: Context) : super(context) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflateLayout(context)
    }

    /**
     * @param state the state to display or null to hide this view.
     */
    fun setEmptyState(state: EmptyState?) {
        // The let block ends with the adapter, which is non-null, so hide() runs only when state
        // is null. A non-null state makes the view visible and fills every part.
        state
            ?.let {
                visibility = View.VISIBLE
                findViewById<ImageView>(EmptyStateIds.image)
                    .setImageResource(state.imageRes)
                findViewById<TextView>(EmptyStateIds.title)
                    .applyText(state.title)
                findViewById<TextView>(EmptyStateIds.description)
                    .applyText(state.description)
                // A fresh adapter is built on each call and attached to the list before its items
                // and click handler are set. A null onItemClick becomes a no-op lambda.
                EmptyStateAdapter().also {
                    findViewById<RecyclerView>(EmptyStateIds.actionsList)
                        .setup(it)
                    it.setItems(state.items)
                    it.setOnItemClick(state.onItemClick ?: {})
                }
            }
            ?: hide()
    }

    private fun inflateLayout(context: Context) {
        // Passing this as the root attaches the inflated views as children of the frame.
        LayoutInflater.from(context).inflate(EmptyStateLayouts.emptyLayout, this)
    }
}
