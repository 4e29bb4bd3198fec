/*
 * Holds a tool's page, box, timestamps and optional field link, and converts server tool metadata
 * into it. The nested factory chooses a mapping by the metadata's concrete type. Most types copy
 * their geometry directly, while radio groups and text derive their size differently. Callers
 * reach the factory through the companion's factory field.
 */
package app.document.element

import app.document.draft.FieldType2
import app.selvavan.fields.FieldSizes
import com.meltadex.network.body.signature.SignatureBody
import com.meltadex.network.responses.document.Attachment
import com.meltadex.network.responses.document.tools.BaseToolMetadata
import com.meltadex.network.responses.document.tools.Check
import com.meltadex.network.responses.document.tools.RadioButton
import com.meltadex.network.responses.document.tools.Text
import java.util.UUID

/**
 * Each instance gets a fresh random UUID as its id unless one is passed. Position and size are
 * mutable, while the page, timestamps and field id are fixed.
 */
data class ToolAttributes(val page: Int,
                          var x: Int,
                          var y: Int,
                          var width: Int,
                          var height: Int,
                          val created: Long,
                          val clientTimestamp: Long,
                          val fieldId: String?,
                          val id: String = UUID.randomUUID().toString()) {

  object ToolAttributesFactory {

    fun fromMetadata(metadata: BaseToolMetadata): ToolAttributes {
      // Any metadata type not listed below throws IllegalArgumentException. For radio groups,
      // height is the sum of the buttons' heights, so three buttons of 20 give 60, while width
      // comes from the group itself.
      return when (metadata) {

        is SignatureBody -> ToolAttributes(
            page = metadata.pageNumber,
            x = metadata.x,
            y = metadata.y,
            width = metadata.width,
            height = metadata.height,
            created = metadata.created,
            clientTimestamp = metadata.clientTimestamp,
            fieldId = metadata.fieldId
        )

        is Check -> ToolAttributes(
            page = metadata.pageNumber,
            x = metadata.x,
            y = metadata.y,
            width = metadata.width,
            height = metadata.height,
            created = metadata.created,
            clientTimestamp = metadata.clientTimestamp,
            fieldId = metadata.fieldId
        )

        is RadioButton -> ToolAttributes(
            page = metadata.pageNumber,
            x = metadata.x,
            y = metadata.y,
            width = metadata.width,
            height = metadata.radio.sumBy {it.height },
            created = metadata.created,
            clientTimestamp = metadata.clientTimestamp,
            fieldId = metadata.fieldId
        )

        is Attachment -> ToolAttributes(
            page = metadata.pageNumber,
            x = metadata.x,
            y = metadata.y,
            width = metadata.width,
            height = metadata.height,
            created = metadata.created,
            clientTimestamp = metadata.clientTimestamp,
            fieldId = metadata.fieldId
        )

        is Text -> {
          // Text ignores any size in its metadata and always takes the fixed width and height
          // configured for text fields.
          val size = FieldSizes.getSizeFor(FieldType2.Text)
          ToolAttributes(
              page = metadata.pageNumber,
              x = metadata.x,
              y = metadata.y,
              width = size.width,
              height = size.height,
              created = metadata.created,
              clientTimestamp = metadata.clientTimestamp,
              fieldId = metadata.fieldId
          )
        }
        else -> throw IllegalArgumentException("Unhandled tool body")
      }
    }
  }

  companion object {

    @JvmField
    val factory = ToolAttributesFactory
  }
}
