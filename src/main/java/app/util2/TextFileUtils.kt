/*
 * A stateless object that gathers string, Spannable, file-name and MIME-type helpers. The span
 * helpers locate a target either with indexOf, which styles only the first match, or with a regex
 * built from the word, which styles every match through findMatchStarts or
 * findMatchStartsInString. The MIME lists feed toFileType, which maps a MIME type or bare
 * extension onto a MenuItem2 value. The file helpers work on plain path strings and java.io.File.
 */
package app.util2

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Patterns
import android.view.View
import androidx.core.content.ContextCompat
import app.media.MenuItem2
import java.io.File
import files.cleanDirectory

object TextFileUtils {

    /**
     * Maps a regex match to its start index; findMatchStarts uses it, and MatchStartMapperAlt does
     * the same for findMatchStartsInString.
     */
    private object MatchStartMapper : (MatchResult) -> Int {
        override fun invoke(it: MatchResult): Int = it.range.first
    }
    private object MatchStartMapperAlt : (MatchResult) -> Int {
        override fun invoke(it: MatchResult): Int = it.range.first
    }

    fun spanColor(text: String, sub: String, colorRes: Int, context: Context): SpannableString {
        val spannable = SpannableString(text)
        // The span covers only the first case-insensitive occurrence, and sub must occur in text
        // for the start index to be valid.
        val start = text.indexOf(sub, 0, ignoreCase = true)
        val end = start + sub.length
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * Example: "a.b.txt" with suffix "_" gives "a_b.txt", because only dots before the last one
     * are replaced. A name with no dot is returned unchanged.
     */
    fun addFileSuffix(fileName: String, suffix: String): String {
        if ('.' !in fileName) return fileName
        val extension = fileName.substringAfterLast(".")
        val nameWithoutExtension = fileName.substringBeforeLast(".")
        return nameWithoutExtension.replace(".", suffix) + "." + extension
    }

    // "1" maps to true, any other value to false, null stays null
    fun parseBoolFlag(value: String?): Boolean? = value?.let { it == "1" }

    fun htmlToSpanned(html: String): Spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)

    fun buildJpgPath(dir: String, name: String): String = "$dir/$name.jpg"

    /**
     * "report.PDF" is returned unchanged; "report" becomes "report.pdf".
     */
    fun ensurePdfExtension(path: String) = if (!endsWithIgnoreCase(path, ".pdf")) "$path.pdf" else path

    fun boldFirstInSpannable(spannable: SpannableString, toBold: String, ignoreCase: Boolean = true): SpannableString {
        // Styles a copy, so the caller's spannable keeps no bold span; toBold must occur in it.
        val result = SpannableString(spannable)
        val start = spannable.indexOf(toBold, 0, ignoreCase)
        result.setSpan(StyleSpan(Typeface.BOLD), start, start + toBold.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return result
    }

    fun boldFirstInString(
        sentence: String,
        toBold: String,
        ignoreCase: Boolean = true
    ): SpannableString {
        val spannable = SpannableString(sentence)
        val start = sentence.indexOf(toBold, 0, ignoreCase)
        spannable.setSpan(StyleSpan(Typeface.BOLD), start, start + toBold.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    fun linkAllMatchesInSpannable(spannable: SpannableString, word: String, action: () -> Unit, underline: Boolean = false, bold: Boolean = false): SpannableString {
        val result = SpannableString(spannable)
        // word is compiled as a regex, so characters such as '.' or '(' act as pattern syntax.
        // Each match gets its own ClickableSpan covering word.length characters from the match
        // start.
        findMatchStarts(spannable, word).forEach { start ->
            val clickable = object : ClickableSpan() {
                override fun onClick(widget: View) { action() }
                override fun updateDrawState(ds: TextPaint) {
                    // super applies the theme link color and underline first, and the two flags
                    // then override underline and boldness, so underline=false removes the default
                    // link underline.
                    super.updateDrawState(ds)
                    ds.isUnderlineText = underline
                    ds.isFakeBoldText = bold
                }
            }
            result.setSpan(clickable, start, start + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return result
    }

    /**
     * Same as linkAllMatchesInSpannable, but it builds the spannable from a plain String and adds
     * the spans to it directly.
     */
    fun linkAllMatchesInString(sentence: String, word: String, action: () -> Unit, underline: Boolean = false, bold: Boolean = false): SpannableString {
        val spannable = SpannableString(sentence)
        findMatchStartsInString(sentence, word).forEach { start ->
            val clickable = object : ClickableSpan() {
                override fun onClick(widget: View) { action() }
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = underline
                    ds.isFakeBoldText = bold
                }
            }
            spannable.setSpan(clickable, start, start + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /**
     * A null s1 gives false.
     */
    fun endsWithIgnoreCase(s1: String?, suffix: String): Boolean = s1?.endsWith(suffix, ignoreCase = true) ?: false

    fun deleteFileOrDir(path: String) {
        val file = File(path)
        // Files are deleted directly. Directories are emptied with cleanDirectory and then deleted.
        // A missing path does nothing.
        if (file.exists() && file.isFile) file.delete() else if (file.exists() && file.isDirectory) { file.cleanDirectory(); file.delete() }
    }

    /**
     * "/a/b/c.tar.gz" gives "c.tar"; a path with no slash is used whole, and one with no dot is
     * returned without change.
     */
    fun fileNameWithoutExtension(path: String): String = path.substringAfterLast('/').substringBeforeLast('.')

    /**
     * These lists mix bare extensions and MIME types, so a lookup matches either form.
     */
    val imageMimeTypes: ArrayList<String> = arrayListOf(
        "jpg", "png", "image/jpg", "image/png", "image/jpeg", "jpeg",
        "image/avif", "image/heif", "image/heic", "heif", "heic", "image/avif",
        "image/*", "image/bmp", "bmp", "image/x-ms-bmp", "image/gif", "gif"
    )

    val officeMimeTypes: ArrayList<String> = arrayListOf(
        "docx", "doc", "application/docx", "application/doc",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "application/msword", "application/rtf", "text/rtf", "application/vnd.ms-excel",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xls", "xlsx",
        "application/vnd.ms-powerpoint",
        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "ppt", "pptx"
    )

    /**
     * The generic "application/octet-stream" is included, so toFileType maps any octet-stream
     * input to the PDF option.
     */
    val pdfMimeTypes: ArrayList<String> = arrayListOf(
        "pdf", "application/pdf", "application/octet-stream"
    )

    private val documentAndImageMimeTypes = arrayOf(
        "application/pdf", "image/png", "image/jpg", "image/jpeg", "jpeg",
        "application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
    )

    fun findMatchStarts(spannable: SpannableString?, word: String, ignoreCase: Boolean = true): List<Int> {
        // A null spannable gives an empty list; matching ignores case unless ignoreCase is false.
        return spannable?.let { spannable ->
            val regex = if (ignoreCase) Regex(word, RegexOption.IGNORE_CASE) else Regex(word)
            regex.findAll(spannable).map(TextFileUtils.MatchStartMapper).toList()
        } ?: emptyList()
    }

    fun findMatchStartsInString(sentence: String?, word: String, ignoreCase: Boolean = true): List<Int> {
        return sentence?.let {
            val regex = if (ignoreCase) Regex(word, RegexOption.IGNORE_CASE) else Regex(word)
            regex.findAll(it).toList().map(TextFileUtils.MatchStartMapperAlt)
        } ?: emptyList()
    }

    fun toFileType(mime: String): MenuItem2 {
        // Branches are tested in order, so the PDF list wins first. "application/msword" falls
        // into the docx branch, and any unlisted type, including the other image and office types,
        // gives EighthOption.
        return when (mime) {
            in pdfMimeTypes -> MenuItem2.SixthOption
            "jpg", "image/jpg" -> MenuItem2.FifthOption
            "jpeg", "image/jpeg" -> MenuItem2.FourthOption
            "png", "image/png" -> MenuItem2.SeventhOption
            "doc", "application/doc" -> MenuItem2.FirstOption
            "docx", "application/docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/msword" -> MenuItem2.SecondOption
            else -> MenuItem2.EighthOption
        }
    }

    /**
     * insertAt("abcd", 2, "XY") gives "abXYcd". position must lie in 0..s1.length inclusive, or
     * IllegalArgumentException is thrown.
     */
    fun insertAt(s1: String, position: Int, s2: String): String {
        val insertLength = s2.length
        val length = s1.length

        if (position < 0 || position > length) {
            throw IllegalArgumentException("position=$position")
        }
        if (insertLength == 0) {
            return s1
        }
        if (position == 0) {
            return "$s2$s1"
        }
        if (position == length) {
            return "$s1$s2"
        }
        // For the example above, the array has length 6. s1[0,2) goes to index 0, "XY" goes to
        // index 2, and s1[2,4) goes to index 4.
        val result = CharArray(length + insertLength)
        s1.toCharArray(result, 0, 0, position)
        s2.toCharArray(result, position, 0, insertLength)
        s1.toCharArray(result, position + insertLength, position, length)
        return String(result)
    }

    // null counts as not blank
    fun isNotNullAndBlank(s1: String?): Boolean {
        // Returns true for "" and "   " and false for "a".
        return s1 != null && s1.trim().isEmpty()
    }

    fun isNumeric(s1: String): Boolean {
        var result = true
        try { s1.toDouble() } catch (nfe: NumberFormatException) {
            result = false
        }
        return result
    }

    fun isEmailAddress(s1: String): Boolean {
        // Trimming first lets surrounding spaces pass; blank input returns false without running
        // the pattern.
        val trimmed = s1.trim()
        if (!trimmed.isBlank()) {
            val pattern = Patterns.EMAIL_ADDRESS
            return pattern.matcher(trimmed).matches()
        }
        return false
    }

    fun colorSpanInPlace(spannable: SpannableString, toColor: String, colorRes: Int, context: Context): SpannableString {
        // Unlike boldFirstInSpannable, this mutates and returns the same spannable that was passed
        // in.
        val start = spannable.indexOf(toColor, 0, ignoreCase = true)
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, start + toColor.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    fun isBlankOrNull(s: String?): Boolean = s.isNullOrBlank()
}
