package util

import android.content.ContentResolver
import android.content.Intent
import android.provider.OpenableColumns

/**
 * The display name of the content this result intent points to; null when there is no uri or
 * the provider gives no name.
 */
fun Intent.resolveFileName(resolver: ContentResolver): String? {
    val uri = data ?: return null
    return resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getString(0) else null
    }
}
