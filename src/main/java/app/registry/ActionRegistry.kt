/*
 * Maps each PageWriter's integer type to that writer in one process-wide SparseArray; unknown
 * types return null.
 */
package app.registry

import android.util.SparseArray
import app.export.PageWriter

object ActionRegistry {

    private val types = SparseArray<PageWriter>()

    fun register(exporter: PageWriter) {
        types.append(exporter.getType(), exporter)
    }

    fun findByType(type: Int): PageWriter? {
        return types[type]
    }
}
