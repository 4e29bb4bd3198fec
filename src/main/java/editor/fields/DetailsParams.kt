/*
 * Position, scale, kind, new field id and page size handed to field factories.
 */
package editor.fields

import android.util.Size
import app.document.draft.FieldKind
import app.editor.geometry.ScaleFactor

data class DetailsParams(
    val x: Float,
    val y: Float,
    val scaleFactor: ScaleFactor,
    val type: FieldKind,
    val fieldId: String,
    val pageSize: Size
)
