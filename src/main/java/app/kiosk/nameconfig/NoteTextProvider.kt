/*
 * Produces the availability note: an error string when there are no options, otherwise two string
 * resources joined with the second part underlined.
 */
package app.kiosk.nameconfig

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.UnderlineSpan
import com.meltadex.android.R

class NoteTextProvider {

    fun getNote(context: Context, isOptionsAvailable: Boolean): CharSequence {
        return if (isOptionsAvailable) {
            context.buildUnderlinedNote()
        } else {
            context.buildErrorNote()
        }
    }

    private fun Context.buildUnderlinedNote(): CharSequence {
        val noteStart = getString(R.string.kiosk_setting_v3_name_config_note_first_part)
        val noteEnd = getString(R.string.kiosk_setting_v3_name_config_note_second_part)
        val linkStart = noteStart.length
        // The span ends one character before the end of the text, so the last character of the
        // second part stays plain; with parts of 10 and 6 characters, the underline covers indices
        // 10 to 14.
        val linkEnd = noteStart.length + noteEnd.length - 1

        val spannable = SpannableStringBuilder()
        spannable.append(noteStart)
        spannable.append(noteEnd)
        spannable.setSpan(
            UnderlineSpan(),
            linkStart,
            linkEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Copying into a SpannedString gives callers text and spans that cannot be edited.
        return SpannedString(spannable)
    }

    private fun Context.buildErrorNote(): CharSequence {
        return getString(R.string.kiosk_setting_v3_name_config_note_error)
    }
}
