/*
 * Custom FrameLayout row for one signer invite. It inflates a fixed layout and rebinds the title,
 * the subtitle and two buttons each time state is assigned. The setter calls updateState, which
 * dispatches on DefaultState or FreeFormState. A null state only logs a warning and leaves the
 * views as they were. Button taps go out through the onResendClick, onCancelClick and onEditClick
 * lambdas, which are no-ops until the host replaces them.
 */
package com.meltadex.screen_invite_signers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.util2.hide
import app.util2.show
import invitesigners.IdRes
import invitesigners.LayoutRes
import invitesigners.SnEditInvitesItemViewUIStates
import invitesigners.SnEditInvitesItemViewUIStates.DefaultState
import invitesigners.SnEditInvitesItemViewUIStates.FreeFormState
import invitesigners.StringRes
import app.common.Logger

class SnEditInvitesItemView : FrameLayout {

    var state: SnEditInvitesItemViewUIStates? = null
        get() = field
        set(value) {
            field = value
            // This runs on every assignment, even when the same object is assigned again, so the
            // views are always rebound.
            updateState()
        }

    var onResendClick: () -> Unit = {}

    var onCancelClick: () -> Unit = {}

    var onEditClick: () -> Unit = {}

    constructor(context: Context) : super(context) {
        // Every constructor inflates the layout, so the non-null lookups in the state setters can
        // find the child views.
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(attrs)
    }

    private fun updateState() =
        when (val state = state) {
            is DefaultState -> setDefaultState(state)
            is FreeFormState -> setFreeFormState(state)
            // The null branch makes the when-expression exhaustive, and in that case the views
            // keep their previous content.
            null -> Logger.warn("Null state", state.toString())
        }

    private fun initView(attributeSet: AttributeSet?) {
        // this is passed as the root, so the inflated views are attached directly inside this
        // FrameLayout.
        LayoutInflater.from(context).inflate(LayoutRes.itemEditInvite, this)
    }

    private fun setDefaultState(state: DefaultState) {
        findViewById<TextView>(IdRes.inviteTitle)!!.text = state.title()
        findViewById<TextView>(IdRes.inviteSubtitle)!!.text = state.subtitle()
        // The subtitle is shown explicitly because an earlier FreeFormState may have hidden it.
        findViewById<TextView>(IdRes.inviteSubtitle)!!.show()
        findViewById<Button>(IdRes.resendButton)!!.setText(StringRes.resend)
        findViewById<Button>(IdRes.resendButton)!!.setOnClickListener {
            onResendClick()
        }

        // The secondary button doubles as Edit here and as Cancel in the free-form state, so its
        // listener is replaced on each switch.
        findViewById<Button>(IdRes.secondaryButton)!!.setOnClickListener {
            onEditClick()
        }
        findViewById<Button>(IdRes.secondaryButton)!!.setText(StringRes.edit)
        // Enabled flags are set only in the default state, so the free-form state keeps whatever
        // enabled values were last applied here.
        findViewById<Button>(IdRes.resendButton)!!.isEnabled = state.isResendEnabled()
        findViewById<Button>(IdRes.secondaryButton)!!.isEnabled = state.isEditEnabled()
    }

    private fun setFreeFormState(state: FreeFormState) {
        findViewById<TextView>(IdRes.inviteTitle)!!.text = state.title()
        findViewById<TextView>(IdRes.inviteSubtitle)!!.hide()
        findViewById<Button>(IdRes.resendButton)!!.setText(StringRes.resendFreeForm)
        findViewById<Button>(IdRes.resendButton)!!.setOnClickListener {
            onResendClick()
        }
        findViewById<Button>(IdRes.secondaryButton)!!.setText(StringRes.cancel)
        findViewById<Button>(IdRes.secondaryButton)!!.setOnClickListener {
            onCancelClick()
        }
    }

}
