package fieldcreation

import android.util.Size
import app.document.draft.InstrumentType
import app.folders3.DocumentId

/**
 * What a new field is created from: the document, where it goes on the page, the field's metadata
 * type and the size of the page viewport it is placed in.
 */
class FieldCreationData(
    val documentId: DocumentId,
    val position: FieldPlacement.Position,
    val metadataType: InstrumentType,
    val viewportSize: Size,
)
