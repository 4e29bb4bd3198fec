package app.security.checks

import com.aheaditec.talsec_security.security.Natives

/**
 * Forwards all fields to native code to build the byte payload; every argument except appSignature
 * may be null.
 */
object NativePayloadEncoder {
    @JvmStatic
    fun encode(appSignature: String, errorMessage: String?, usn: String?, packageName: String?, storeCode: String?): ByteArray {
        return Natives.a.c(appSignature, errorMessage, usn, packageName, storeCode)
    }
}
