/*
 * Intent helpers that read a content row, classify incoming intents by data, type and action, and
 * wrap an intent as an immutable activity PendingIntent.
 */
package app.util2

import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import app.util2.TextFileUtils.endsWithIgnoreCase
import app.util2.TextFileUtils.imageMimeTypes
import app.util2.TextFileUtils.officeMimeTypes
import app.util2.TextFileUtils.pdfMimeTypes

fun Intent.queryData1(resolver: ContentResolver): String? =
    data?.let { uri ->
        resolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                // Only the first row is read; an empty cursor or a null data1 value gives null.
                val index = cursor.getColumnIndex("data1")
                if (!cursor.isNull(index)) cursor.getString(index) else null
            } else null
        }
    }

/**
 * True only when there is no data URI, no EXTRA_STREAM and no extras bundle at all.
 */
fun Intent.isEmptyIntent(): Boolean =
    data == null && !hasExtra(Intent.EXTRA_STREAM) && extras == null

fun Intent.isSupportedFile(): Boolean =
    (imageMimeTypes + officeMimeTypes + pdfMimeTypes).any {
        // Each listed type is checked against both the intent's MIME type and its data URI's last
        // path segment.
        endsWithIgnoreCase(type, it) || endsWithIgnoreCase(data?.lastPathSegment, it)
    }

fun Intent.isImportAction(): Boolean =
    action == "dratavo.import"

fun Intent.isSendPdfIntent(): Boolean =
    action == Intent.ACTION_SEND && type == "application/pdf"

fun Intent.createPendingActivity(
    context: Context,
    requestCode: Int = 0,
    flags: Int = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP,
    pendingFlags: Int = PendingIntent.FLAG_CANCEL_CURRENT
): PendingIntent {
    // Replaces any flags already on the intent instead of adding to them.
    this.flags = flags
    // FLAG_IMMUTABLE is always OR'd into pendingFlags, so this helper never creates a mutable
    // PendingIntent.
    return PendingIntent.getActivity(
        context,
        requestCode,
        this,
        pendingFlags or PendingIntent.FLAG_IMMUTABLE
    )
}
