/*
 * Wraps the Uri of a stored page.
 */
package app.data

import android.net.Uri

data class PageChangesData(val storedPage: Uri)
