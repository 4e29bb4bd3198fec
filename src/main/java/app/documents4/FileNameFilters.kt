/*
 * Supplies InputFilter lists for file name fields. getFileNameFilters caps input at 250 characters
 * and strips every character outside letters, digits, underscore, parentheses, dot, hyphen and
 * whitespace. getMaxLengthFilters only caps input at 255.
 */
package app.documents4

import android.text.InputFilter
import android.text.Spanned

object FileNameFilters {
    private const val MAX_FILE_LEN = 250

    private val fileNamePattern = Regex("^[A-Za-z0-9_().\\-\\s]+$")
    private val illegalCharsRegex = Regex("[^A-Za-z0-9_().\\-\\s]")

    private fun sanitizeFileName(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // A null return tells Android to keep the typed text, and a returned sequence replaces it.
        // Only the inserted range start..end is checked: pasting "a/b*c" gives "abc", while
        // "my_file (2).pdf" passes unchanged.
        source?.subSequence(start, end)?.let {
            return if (!it.matches(fileNamePattern)) {
                val new = it.toString().replace(illegalCharsRegex, "")
                new
            } else {
                it
            }
        }

        return null
    }

    fun getFileNameFilters(): ArrayList<InputFilter> {
        // Android applies filters in list order, feeding each one the previous output, so the
        // length cap runs before characters are stripped.
        return arrayListOf(
            InputFilter.LengthFilter(MAX_FILE_LEN),
            InputFilter { source, start, end, dest, dstart, dend ->
                sanitizeFileName(
                    source,
                    start,
                    end,
                    dest,
                    dstart,
                    dend
                )
            }
        )
    }

    fun getMaxLengthFilters(): ArrayList<InputFilter> =
        arrayListOf(InputFilter.LengthFilter(255))
}
