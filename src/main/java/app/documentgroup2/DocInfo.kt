/*
 * Holds a document id with its update timestamp as a serializable value; two instances are equal
 * only when both id and updated match.
 */
package app.documentgroup2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serial name is fixed so it does not depend on this class's package
@Serializable
@SerialName("com.meltadex.storage.entities.document_group.DocInfo")
class DocInfo(
    val id: String,
    val updated: Long
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DocInfo) return false

        if (id != other.id) return false
        if (updated != other.updated) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // Hash mixes id and updated with the 31 multiplier, so equal instances always hash alike.
        result = 31 * result + updated.hashCode()
        return result
    }

    override fun toString(): String {
        return "DocInfo(id=$id, updated=$updated)"
    }
}
