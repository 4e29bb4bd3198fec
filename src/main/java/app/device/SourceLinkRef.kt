/*
 * Reads MediaDrm's device unique id property, hashes it with SHA-256 and returns the digest as
 * lowercase hex. safeInvoke receives null as its fallback.
 */
package app.device

import android.media.MediaDrm
import android.os.Build
import app.utils.safeInvoke
import java.security.MessageDigest
import java.util.UUID

class SourceLinkRef {

    private val WIDEVINE_SCHEME = UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L)

    private fun computeDeviceId() = with(MediaDrm(WIDEVINE_SCHEME)) {
        val id = try {
            getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)
        } finally {
            releaseDrm(this)
        }

        // the device unique id is returned as its SHA-256 hash
        MessageDigest.getInstance("SHA-256").let {
            it.update(id)
            it.digest().toHexString()
        }
    }

    private fun releaseDrm(mediaDrm: MediaDrm) {
        // close() is used from Android P on; older releases call release() instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mediaDrm.close()
        } else {
            mediaDrm.release()
        }
    }

    fun deviceId() = safeInvoke(
        { computeDeviceId() },
        null
    )

}
