package app.util2

import android.content.ContentResolver
import android.content.Intent
import android.provider.ContactsContract

/**
 * Phone number of the contact row that a phone picker returned in the intent's data, or null
 * when there is no data or no number.
 */
fun getPhoneNumberFromIntent(intent: Intent, contentResolver: ContentResolver): String? {
    val uri = intent.data ?: return null
    val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER)
    return contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) {
            val column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            if (column >= 0) cursor.getString(column) else null
        } else {
            null
        }
    }
}
