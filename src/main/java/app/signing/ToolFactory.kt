/*
 * Contract shared by the factories: turn a ToolRequest into ToolDetails asynchronously.
 */
package app.signing

import app.editor.field.ToolDetails
import app.signing.ToolCreator.ToolRequest
import io.reactivex.Single

internal interface ToolFactory {

    fun create(request: ToolRequest): Single<ToolDetails>

}
