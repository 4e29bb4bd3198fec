/*
 * Holds one owner's id and email as a kotlinx.serialization model read from and written to the
 * "id" and "email" keys, with hand-written equality, hashing and text form.
 */
package folder.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.meltadex.common.network.services.models.responses.folder.responses.DocumentGroupOwnerModel")
data class DocumentGroupOwnerModel(
    @SerialName("id") val id : String,
    @SerialName("email") val email : String
) {
    override fun toString(): String {
        return "DocumentGroupOwnerModel(id=$id, email=$email)"
    }

    /**
     * Two owners are equal only when both id and email match, so the same id with a different
     * email counts as a different owner.
     */
    override fun equals(o : Any?) : Boolean {
        if(this === o) return true
        if(o !is DocumentGroupOwnerModel) return false
        val other : DocumentGroupOwnerModel = o
        if(!(id == other.id)) return false
        if(!(email == other.email)) return false
        return true
    }

    /**
     * Equal owners get equal hashes because only the two fields compared in equals are mixed in.
     */
    override fun hashCode() : Int {
        var result : Int = id.hashCode()
        result = 31 * result + email.hashCode()
        return result
    }
}
