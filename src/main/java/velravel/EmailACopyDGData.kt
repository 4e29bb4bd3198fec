/*
 * Holds the attachment URI, subject and body for one e-mail copy.
 */
package velravel

import android.net.Uri

data class EmailACopyDGData(val fileUri: Uri, val emailTitle: String, val emailText: String)

typealias EmailACopyData = EmailACopyDGData
