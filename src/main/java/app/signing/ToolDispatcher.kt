/*
 * Routes each ToolRequest by field type: checkmarks to the pass-through factory, initials,
 * signatures and stamps to the sign factory, dates and text to the timestamp factory.
 */
package app.signing

import app.document.draft.FieldType2 as FieldType
import app.editor.field.ToolDetails
import app.signing.ToolCreator.ToolRequest
import io.reactivex.Single

/**
 * Entry point for ToolFactory. Inspects tool type and chooses actual factory based on it.
 */
class ToolDispatcher(
    private val timestampFactory: TimestampToolFactory,
    private val passThroughFactory: PassThroughToolFactory,
    private val signFactory: SignToolFactory,
) : ToolFactory {

    override fun create(request: ToolRequest): Single<ToolDetails> {
        // Any other field type throws synchronously from create, before a Single exists.
        val factory = when(request.type) {
            FieldType.Checkmark -> passThroughFactory
            FieldType.Initials, FieldType.Signature, FieldType.Stamp -> signFactory
            FieldType.Date, FieldType.Text -> timestampFactory
            else -> throw IllegalArgumentException("Tool ${request.type} cannot be created on its own")
        }
        return factory.create(request)
    }

}
