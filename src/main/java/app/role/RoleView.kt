package app.role

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.meltadex.android.R

/**
 * One signer role of the "who needs to sign" list: its colour, its name, its email or phone
 * number, a contact book button and a more button. Edits and taps reach [eventListener] as
 * [ViewEvent]s that carry the role with the change applied.
 */
class RoleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var eventListener: ((ViewEvent) -> Unit)? = null

    /** The role shown; setting it refreshes the view without sending events. */
    var state: RoleViewData? = null
        set(value) {
            field = value
            if (value != null) render(value)
        }

    private val colorView: View
    private val nameInput: EditText
    private val contactInput: EditText
    private val moreButton: View
    private val background = GradientDrawable()
    private var rendering = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_role, this, true)
        colorView = requireViewById(R.id.role_color)
        nameInput = requireViewById(R.id.role_name)
        contactInput = requireViewById(R.id.role_contact)
        moreButton = requireViewById(R.id.btn_more)
        setBackground(background)
        setTopRounded(false)

        nameInput.addTextChangedListener(afterChange { text ->
            val role = state ?: return@afterChange
            val changed = role.copy(recipient = role.recipient.copy(roleName = text))
            state = changed
            eventListener?.invoke(ViewEvent.RecipientNameChanged(changed))
        })
        contactInput.addTextChangedListener(afterChange { text ->
            val role = state ?: return@afterChange
            val changed = role.copy(recipient = role.recipient.copy(contact = text))
            state = changed
            eventListener?.invoke(ViewEvent.RecipientContactChanged(changed))
        })
        nameInput.setOnFocusChangeListener { _, hasFocus ->
            val role = state
            if (!hasFocus && role != null) eventListener?.invoke(ViewEvent.RecentNameLostFocus(role))
        }
        requireViewById<View>(R.id.btn_contacts).setOnClickListener {
            state?.let { eventListener?.invoke(ViewEvent.ContactBookClicked(it)) }
        }
        moreButton.setOnClickListener {
            moreButton.isActivated = true
            state?.let { eventListener?.invoke(ViewEvent.MoreClicked(it)) }
        }
    }

    /** Rounds the two top corners for the first row of the list. */
    fun setTopRounded(isTopRounded: Boolean) {
        val radius = if (isTopRounded) CORNER_RADIUS_DP * resources.displayMetrics.density else 0f
        background.cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
    }

    /** Returns the more button to its idle state once its menu is gone. */
    fun hideMenu() {
        moreButton.isActivated = false
    }

    private fun render(role: RoleViewData) {
        rendering = true
        val recipient = role.recipient
        if (nameInput.text.toString() != recipient.roleName) nameInput.setText(recipient.roleName)
        if (contactInput.text.toString() != recipient.contact) contactInput.setText(recipient.contact)
        contactInput.setHint(recipient.deliveryType.hintResId)
        contactInput.inputType = when (recipient.deliveryType) {
            RoleViewData.DeliveryMethod.EMAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            RoleViewData.DeliveryMethod.PHONE -> InputType.TYPE_CLASS_PHONE
        }
        colorView.setBackgroundColor(ContextCompat.getColor(context, role.colors.roleColorAccent))
        background.setColor(ContextCompat.getColor(context, role.colors.roleColor))
        moreButton.isActivated = role.isMoreButtonActivated
        if (recipient.isRequestFocus && !nameInput.hasFocus()) nameInput.requestFocus()
        rendering = false
    }

    private fun afterChange(onChange: (String) -> Unit): TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) {
            if (!rendering) onChange(s?.toString().orEmpty())
        }
    }

    private companion object {
        const val CORNER_RADIUS_DP = 12f
    }
}
