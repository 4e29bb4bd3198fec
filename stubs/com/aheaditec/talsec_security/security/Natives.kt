// Stand-in for TalsecSecurity-Community's native bridge (com.aheaditec.talsec_security), which no registry serves.
package com.aheaditec.talsec_security.security

import android.content.Context
import android.util.Pair
import java.security.cert.X509Certificate

/**
 * The SDK's native checks. This stand-in has no native code: it finds no hook, debugger or
 * tampering, reads no signature and encodes nothing.
 */
class Natives private constructor() {

    fun h(): Boolean = false

    fun k(): Boolean = false

    fun l(): Boolean = false

    fun c(appSignature: String, errorMessage: String?, usn: String?, packageName: String?, storeCode: String?): ByteArray =
        ByteArray(0)

    fun a(context: Context, packageNames: Array<String>): Pair<String, X509Certificate>? = null

    fun d(context: Context, packageNames: Array<String>): String? = null

    fun e(context: Context, packageNames: Array<String>): String? = null

    companion object {
        @JvmField
        val a = Natives()
    }
}
