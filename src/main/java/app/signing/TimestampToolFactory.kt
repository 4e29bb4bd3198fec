/*
 * Produces a default 20-point text tool with no validator for date and text fields; date fields
 * start with the current time formatted by the session's long-form date mask, other types start
 * with empty plain text.
 */
package app.signing

import app.document.draft.FieldType2 as FieldType
import app.editor.field.FontProperties
import app.editor.field.TextSource
import app.editor.field.TextTool
import app.editor.field.ToolDetails
import app.media.DateFormatter
import app.sheet.session.SessionSettingsStore
import app.signing.ToolCreator.ToolRequest
import app.validator.ValidatorItem
import io.reactivex.Single

class TimestampToolFactory(
    private val sessionSettingsStore: SessionSettingsStore,
) : ToolFactory {

    /**
     * fromCallable defers the work, so the clock and settings are read at subscription, not when
     * create is called.
     */
    override fun create(request: ToolRequest): Single<ToolDetails> = Single.fromCallable {
        return@fromCallable createDefaultTool(request)
    }

    private fun createDefaultTool(request: ToolRequest): ToolDetails {
        return TextTool(
            fontProperties = FontProperties(size = 20),
            isLockedToSigningDate = false,
            data = resolveTimestamp(request.type),
            validatorId = ValidatorItem.none.id,
        )
    }

    /**
     * Only FieldType.Date receives a timestamp; Text and any other type fall through to PlainText.
     */
    private fun resolveTimestamp(type: FieldType): TextSource {
        if (type is FieldType.Date) {
            return currentTimestamp()
        }
        return TextSource.PlainText()
    }

    private fun currentTimestamp(): TextSource.DateText {
        val time = System.currentTimeMillis()
        val formatMask = sessionSettingsStore.getSettings().longFormDate
        val format = DateFormatter.formatDate(time, formatMask)
        return TextSource.DateText(time, format)
    }

}
