package app.util2

import android.content.ContentResolver
import android.content.Intent
import android.provider.ContactsContract

/**
 * The value (email address or phone number) of the contact data row that a contact picker
 * returned in this intent's data, or null when there is no data or no value.
 */
fun Intent.resolveIntentUrl(contentResolver: ContentResolver): String? {
    val uri = data ?: return null
    val projection = arrayOf(ContactsContract.Data.DATA1)
    return contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) {
            val column = cursor.getColumnIndex(ContactsContract.Data.DATA1)
            if (column >= 0) cursor.getString(column) else null
        } else {
            null
        }
    }
}
