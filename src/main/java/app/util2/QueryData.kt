package app.util2

import android.content.ContentResolver
import android.content.Intent

/**
 * The "data1" column (an email address or phone number) of the contact row this intent points
 * to, or null when there is no such row or value.
 */
fun Intent.queryData(resolver: ContentResolver): String? {
    val uri = data ?: return null
    return resolver.query(uri, null, null, null, null)?.use { cursor ->
        if (!cursor.moveToFirst()) return@use null
        val index = cursor.getColumnIndex("data1")
        if (index < 0 || cursor.isNull(index)) null else cursor.getString(index)
    }
}
