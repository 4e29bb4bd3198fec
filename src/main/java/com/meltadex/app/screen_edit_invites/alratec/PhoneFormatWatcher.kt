/*
 * Reformats the phone field after each edit and enables the activity's Done item only at exactly
 * 14 characters, matching the 14-character input filter.
 */
package com.meltadex.app.screen_edit_invites.alratec

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.documents4.PhoneFormatter as PhoneNumberFormatter

class PhoneFormatWatcher(val editText: EditText, val activity: ChangeInviteDataActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        // Detached while the text is rewritten, so setText does not call back into this method.
        editText.removeTextChangedListener(this)
            val formattedPhone = PhoneNumberFormatter.formatPhoneNumber(s.toString())
            val formatedStringBuilder = s.replace(0, s.length, formattedPhone)
            editText.setText(formatedStringBuilder)
            editText.setSelection(formatedStringBuilder.length)
            activity.setDoneEnabled(s.length == 14)
        editText.addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
