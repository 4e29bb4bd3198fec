package util

import app.util2.TextFileUtils

/** True when this string ends with [suffix], ignoring case; a null string is false. */
fun String?.endsWithIgnoreCase(suffix: String): Boolean = TextFileUtils.endsWithIgnoreCase(this, suffix)

/** This string with [text] inserted at [position] (0..length; length appends). */
fun String.insertAt(position: Int, text: String): String = TextFileUtils.insertAt(this, position, text)
