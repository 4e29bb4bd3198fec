/*
 * Single-method callback that receives a selected Android Uri.
 */
package app.viewer

import android.net.Uri

interface UriCallback {
    fun onUriSelected(uri: Uri)
}
