/*
 * Turns a ToolRequest into a placed Tool: the dispatcher builds the tool details, a default size
 * is picked from the details' kind, and the position calculator places it using the request's
 * layout and view size. The steps chain in that order, and the final Tool gets a newly generated
 * id.
 */
package app.signing

import android.util.Size
import app.common.IdGenerator
import app.document.draft.FieldType2 as FieldType
import app.editor.field.AlwaysValidField
import app.editor.field.Position
import app.editor.field.SignatureTool
import app.editor.field.TextTool
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.fieldmodel.FieldLayout
import app.fieldmodel.FieldSizeDefaults
import app.fieldmodel.PositionCalculator
import app.util2.observableJust
import io.reactivex.Single

/**
 * Creates a fully configured [Tool] from the given request as a single operation.
 */
class ToolCreator(
    private val positionCalculator: PositionCalculator,
    private val toolFactories: ToolDispatcher,
    private val sizeProvider: FieldSizeDefaults,
) {

    /**
     * Pairs the details with their computed position so both reach the final map; each call
     * generates a new id, so repeated identical requests still give distinct tools.
     */
    fun createToolEntries(request: ToolRequest): Single<Tool<*>> {
        return createTool(request)
            .flatMap { tool ->
                return@flatMap createToolForFactory(request, tool).map { tool to it }
            }
            .map { (tool, position) ->
                return@map Tool(IdGenerator.newId(), position, tool, null)
            }
    }

    private fun createTool(request: ToolRequest): Single<ToolDetails> {
        return toolFactories.create(request)
    }

    private fun createToolForFactory(
        request: ToolRequest,
        tool: ToolDetails,
    ): Single<Position> {
        val sizes = resolveSize(tool, request.type)
        return sizes.map {
            return@map positionCalculator.place(
                layout = request.config,
                pageSize = it,
                viewSize = request.size,
            )
        }
    }

    private fun getDefaultSize(type: FieldType): Single<Size> {
        return observableJust(sizeProvider.sizeOfKind(type))
    }

    /**
     * AlwaysValidField and SignatureTool both take the size provider's default for the field type,
     * TextTool gets 0x0, and any other details throw; since this runs inside flatMap, the throw
     * becomes an error of the Single.
     */
    private fun resolveSize(tool: ToolDetails, type: FieldType): Single<Size> {
        return when (tool) {
            is AlwaysValidField -> observableJust(sizeProvider.sizeOfKind(type))
            is SignatureTool -> getDefaultSize(type)
            is TextTool -> observableJust(Size(0, 0))
            else -> throw IllegalArgumentException(
                "Tool of type " + tool::class.simpleName +
                    " cannot be created on its own"
            )
        }
    }

    class ToolRequest(
        val toolId: String,
        val config: FieldLayout,
        val type: FieldType,
        val size: Size
    )
}
