/*
 * Holds one checkmark placed on a page, in the form kotlinx.serialization reads and writes, with
 * each property mapped to a snake_case JSON key.
 */
package folder.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only width, height and client_timestamp have defaults, so JSON without them still decodes,
 * giving zero; width and height are the only mutable properties.
 */
@Serializable
data class CheckmarkToolModel (
    @SerialName("id")               val id:String,
    @SerialName("user_id")          val userId:String?,
    @SerialName("email")            val email:String,
    @SerialName("page_number")      val pageNumber:Int,
    @SerialName("width")            var width:Float = 0f,
    @SerialName("height")           var height:Float = 0f,
    @SerialName("x")                val x:Int,
    @SerialName("y")                val y:Int,
    @SerialName("created")          val created:Long,
    @SerialName("client_timestamp") val clientTimestamp:Long = 0L,
    @SerialName("field_id")         val fieldId:String?,
)
