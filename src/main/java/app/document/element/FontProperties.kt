/*
 * Holds a text element's font settings as a Parcelable data class; createDefault uses the label of
 * FontFamily.Arial at size 20 and leaves every optional setting null.
 */
package app.document.element

import android.os.Parcelable
import app.documents4.FontFamily
import kotlinx.parcelize.Parcelize

@Parcelize
data class FontProperties(val font: String, val size: Int, val align: String?, val valign: String?, val bold: Boolean?,
                          val italic: Boolean?, val underline: Boolean?, val color: String?, val maxChars: Int?, val maxLines: Int?) :
    Parcelable {
    companion object {
        fun createDefault() = FontProperties(
            font = FontFamily.Arial.label, size = 20, align = null, valign = null, bold = null, italic = null, underline = null,
            color = null, maxChars = null, maxLines = null
        )
    }
}
