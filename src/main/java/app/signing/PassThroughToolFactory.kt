/*
 * Supplies the tool for checkmark fields: a new AlwaysValidField wrapped in a Single, ignoring all
 * request data.
 */
package app.signing

import app.editor.field.AlwaysValidField
import app.editor.field.ToolDetails
import app.signing.ToolCreator.ToolRequest
import app.util2.observableJust
import io.reactivex.Single

class PassThroughToolFactory : ToolFactory {

    override fun create(request: ToolRequest): Single<ToolDetails> {
        return observableJust(AlwaysValidField())
    }

}
