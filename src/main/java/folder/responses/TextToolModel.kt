/*
 * Describes one text item placed on a page, covering position, font, styling, author and
 * timestamps, as a kotlinx.serialization model whose properties map to snake_case keys, with text
 * read from "data". Size, text and lineHeight are var, so an instance can be edited in place,
 * while equals and hashCode cover all twenty properties. Decoding may leave out clientTimestamp
 * and clientTimezoneOffset, which fall back to 0, and the bold, italic and underline flags, which
 * fall back to BooleanWrapperFactory.create(false).
 */
package folder.responses

import folder.models.BooleanWrapper
import folder.models.BooleanWrapperFactory
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults apply only when a key is missing from the input; an explicit value in the input always
 * wins.
 */
@Serializable
@SerialName("com.meltadex.common.network.services.models.responses.folder.responses.TextToolModel")
data class TextToolModel(
        @SerialName("id") val id : String,
        @SerialName("user_id") val userId : String?,
        @SerialName("page_number") val pageNumber : Int,
        @SerialName("font") val font : String,
        @SerialName("size") var size : Int,
        @SerialName("data") var text : String,
        @SerialName("created") val created : Long,
        @SerialName("client_timestamp") val clientTimestamp : Long = 0,
        @SerialName("line_height") var lineHeight : Float,
        @SerialName("email") val email : String,
        @SerialName("field_id") val fieldId : String?,
        @SerialName("x") val x : Int,
        @SerialName("y") val y : Int,
        @SerialName("client_timezone_offset") val clientTimezoneOffset : Int = 0,
        @SerialName("align") val align : String?,
        @SerialName("valign") val valign : String?,
        @SerialName("color") val color : String?,
        @SerialName("bold") val bold : BooleanWrapper = BooleanWrapperFactory.create(false),
        @SerialName("italic") val italic : BooleanWrapper = BooleanWrapperFactory.create(false),
        @SerialName("underline") val underline : BooleanWrapper = BooleanWrapperFactory.create(false)
) {
    /**
     * Prints every property in declaration order, including the full text and email.
     */
    override fun toString(): String = "TextToolModel(id=" + id + ", userId=" + userId + ", pageNumber=" + pageNumber + ", font=" + font + ", size=" + size + ", text=" + text + ", created=" + created + ", clientTimestamp=" + clientTimestamp + ", lineHeight=" + lineHeight + ", email=" + email + ", fieldId=" + fieldId + ", x=" + x + ", y=" + y + ", clientTimezoneOffset=" + clientTimezoneOffset + ", align=" + align + ", valign=" + valign + ", color=" + color + ", bold=" + bold + ", italic=" + italic + ", underline=" + underline + ")"

    /**
     * size, text and lineHeight are mutable, so changing them while an instance sits in a hash set
     * or as a map key changes its equality and hash under the collection.
     */
    override fun equals(o : Any?) : Boolean {
        if(this === o) return true
        if(o !is TextToolModel) return false
        val other : TextToolModel = o
        if(!(id == other.id)) return false
        if(!(userId == other.userId)) return false
        if(!(pageNumber == other.pageNumber)) return false
        if(!(font == other.font)) return false
        if(!(size == other.size)) return false
        if(!(text == other.text)) return false
        if(!(created == other.created)) return false
        if(!(clientTimestamp == other.clientTimestamp)) return false
        // Uses compareTo instead of == so that a NaN height equals another NaN, and 0.0f differs
        // from -0.0f, which keeps equals consistent with Float.hashCode.
        if(!(lineHeight.compareTo(other.lineHeight) == 0)) return false
        if(!(email == other.email)) return false
        if(!(fieldId == other.fieldId)) return false
        if(!(x == other.x)) return false
        if(!(y == other.y)) return false
        if(!(clientTimezoneOffset == other.clientTimezoneOffset)) return false
        if(!(align == other.align)) return false
        if(!(valign == other.valign)) return false
        if(!(color == other.color)) return false
        // The three style flags are compared through BooleanWrapper's own equals.
        if(!(bold == other.bold)) return false
        if(!(italic == other.italic)) return false
        if(!(underline == other.underline)) return false
        return true
    }

    /**
     * Folds each property into the result in the same order as equals, multiplying by 31 at each
     * step.
     */
    override fun hashCode() : Int {
        var result : Int = id.hashCode()
        // A null nullable property contributes 0, so with userId null the result after this step
        // is 31 times the id hash.
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + pageNumber.hashCode()
        result = 31 * result + font.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + created.hashCode()
        result = 31 * result + clientTimestamp.hashCode()
        result = 31 * result + lineHeight.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + (fieldId?.hashCode() ?: 0)
        result = 31 * result + x.hashCode()
        result = 31 * result + y.hashCode()
        result = 31 * result + clientTimezoneOffset.hashCode()
        result = 31 * result + (align?.hashCode() ?: 0)
        result = 31 * result + (valign?.hashCode() ?: 0)
        result = 31 * result + (color?.hashCode() ?: 0)
        result = 31 * result + bold.hashCode()
        result = 31 * result + italic.hashCode()
        result = 31 * result + underline.hashCode()
        return result
    }
}
