/*
 * Converts between Uri and String, passing null through unchanged in both directions.
 */
package app.pages2

import android.net.Uri

class UriConverter {
    fun uriToString(uri: Uri?): String? = uri?.toString()

    fun stringToUri(str: String?): Uri? = str?.let { Uri.parse(it) }
}
