/*
 * Holds the file URIs plus email subject and body prepared for a share.
 */
package share.provider

import android.net.Uri

data class ShareData(val uriList: List<Uri>, val emailTitle: String, val emailText: String)
