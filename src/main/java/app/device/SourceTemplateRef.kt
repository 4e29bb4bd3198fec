/*
 * Reads Settings.Secure ANDROID_ID through the given resolver, with an empty string passed as
 * safeInvoke's fallback.
 */
package app.device

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.provider.Settings
import app.utils.safeInvoke

class SourceTemplateRef(private val resolver: ContentResolver) {

    @SuppressLint("HardwareIds")
    fun androidId(): String = safeInvoke(
        { Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) },
        ""
    )

}
