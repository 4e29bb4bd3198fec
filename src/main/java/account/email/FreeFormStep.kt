/*
 * Holds a step's emails plus subject and message, filling missing text from string resources and
 * keeping that filled text as the default to compare against.
 */
package account.email

import android.content.Context
import app.di3.InviteStrings
import app.signers.model.EmailSettings

data class FreeFormStep(
    val emails: List<String>,
    val emailSettings: EmailSettings,
    var defaultEmailSettings: EmailSettings = EmailSettings(),
) {
    fun withResolvedStrings(name: String, email: String, context: Context): FreeFormStep {
        val subject = emailSettings.subject ?: context.getString(InviteStrings.defaultSubject, name)
        val message = emailSettings.msg ?: context.getString(InviteStrings.defaultMessage, name, email)

        // Runs on this instance before copy, so the returned copy inherits the new default; if
        // both fields were set, the old default stays.
        if (emailSettings.subject == null || emailSettings.msg == null) {
            defaultEmailSettings = EmailSettings(subject = subject, msg = message)
        }
        return copy(emailSettings = EmailSettings(subject = subject, msg = message))
    }

    fun isSameAsDefault(): Boolean {
        // Compares trimmed text, so edits that only add surrounding spaces still match the
        // default.
        var isSame = emailSettings.subject?.trim() == defaultEmailSettings.subject?.trim()
        if (isSame) {
            isSame = emailSettings.msg?.trim() == defaultEmailSettings.msg?.trim()
        }
        // Settings that were never filled in count as the default
        if (emailSettings.subject == null && emailSettings.msg == null) {
            isSame = true
        }

        return isSame
    }
}
