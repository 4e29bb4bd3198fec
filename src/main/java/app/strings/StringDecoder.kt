package app.strings

import android.content.Context

/**
 * Turns an encoded constant into the text it stands for. The decoding key is not part of this
 * tree, so, like the URL resolver, an encoded text is given back as it is.
 */
class StringDecoder(private val context: Context) {
    fun decode(encoded: String): String = encoded
}
