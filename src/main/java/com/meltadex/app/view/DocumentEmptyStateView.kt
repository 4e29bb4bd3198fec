/*
 * Offers two choices in a vertical card-like panel when there are no documents: sign the document
 * yourself, or invite others to sign. bindViews fills each inflated option row from its
 * EmptyStateType: title, description, button text and, for Material buttons, an icon. A tap on a
 * row's button passes that row's type to the current listener, so one callback handles both
 * choices.
 */
package com.meltadex.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.signing.state.EmptyStateType
import app.util2.ContextUtils
import app.util2.ViewUtils
import com.google.android.material.button.MaterialButton
import com.meltadex.android.R
import app.ui.binding.InviteOptionsBinding

class DocumentEmptyStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * A fun interface, so Kotlin callers can assign a lambda as the listener.
     */
    fun interface Listener {
        fun onOptionSelected(type: EmptyStateType)
    }

    /**
     * Inflated with this view as the parent, so the option rows are placed inside this
     * LinearLayout.
     */
    private val binding = InviteOptionsBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Read at click time, so the listener can be set or replaced after construction. While it is
     * null, taps do nothing.
     */
    var listener: Listener? = null

    init {
        orientation = VERTICAL

        // Fills the parent's width and wraps its content in height. These params replace any
        // params passed in.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        setBackgroundResource(R.drawable.shape_background_empty_view)

        bindViews()
    }

    private fun bindViews() {
        with(binding.myselfItem) {
            val type = EmptyStateType.SIGN_MYSELF

            title.text = ViewUtils.getString(this@DocumentEmptyStateView, type.title)
            description.text = ViewUtils.getString(this@DocumentEmptyStateView, type.description)

            action.text = ViewUtils.getString(this@DocumentEmptyStateView, type.buttonText)

            (action as? MaterialButton)?.setIcon(ContextUtils.getDrawable(context, type.icon))

            // The click reports the type fixed for this row, which is SIGN_MYSELF here.
            action.setOnClickListener {
                listener?.onOptionSelected(type)
            }
        }

        // Same binding as above, for the INVITE_TO_SIGN row.
        with(binding.inviteItem) {
            val type = EmptyStateType.INVITE_TO_SIGN

            title.text = ViewUtils.getString(this@DocumentEmptyStateView, type.title)
            description.text = ViewUtils.getString(this@DocumentEmptyStateView, type.description)

            action.text = ViewUtils.getString(this@DocumentEmptyStateView, type.buttonText)

            (action as? MaterialButton)?.setIcon(ContextUtils.getDrawable(context, type.icon))

            action.setOnClickListener {
                listener?.onOptionSelected(type)
            }
        }
    }
}
