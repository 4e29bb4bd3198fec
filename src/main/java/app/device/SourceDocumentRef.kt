package app.device

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import app.utils.safeInvoke

class SourceDocumentRef(private val resolver: ContentResolver) {

    private fun queryAndroidId(): String? {
        return try {
            val uri = Uri.parse("content://com.google.android.gsf.gservices")
            val key = "android_id"
            var res: String? = null

            // query tries to get gsf.gservices provider
            val cursor: Cursor? = resolver.query(uri, null, null, arrayOf(key), null)
            // A null cursor means the provider is absent or unreadable, so there is no id.
            if (cursor == null) return null

            // if provider exists and has binded value for `key`,
            // then it returns cursor with selection,
            // otherwise - gets null
            if (cursor.moveToFirst() && cursor.columnCount >= 2) {
                // The stored value is decimal and is returned in hex; e.g. "255" becomes "ff". A
                // non-numeric value leaves the result null.
                try {
                    res = java.lang.Long.toHexString(
                        java.lang.Long.parseLong(cursor.getString(1))
                    )
                } catch (e: NumberFormatException) {
                    // ignore
                }
            }

            // close the cursor
            cursor.close()

            res
        } catch (e: Exception) {
            // discard exception silently
            null
        }
    }

    fun androidId(): String? = safeInvoke(
        { queryAndroidId() },
        ""
    )
}
