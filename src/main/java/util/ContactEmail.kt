package util

import android.content.ContentResolver
import android.content.Intent
import android.provider.ContactsContract

/**
 * E-mail address of the contact row that an e-mail picker returned in this intent's data, or
 * null when there is no data or no address.
 */
fun Intent.getContactEmail(contentResolver: ContentResolver): String? {
    val uri = data ?: return null
    val projection = arrayOf(ContactsContract.CommonDataKinds.Email.ADDRESS)
    return contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) {
            val column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS)
            if (column >= 0) cursor.getString(column) else null
        } else {
            null
        }
    }
}
