package app.security.checks

import android.content.Context
import android.util.Pair
import com.aheaditec.talsec_security.security.Natives
import java.security.cert.X509Certificate

/**
 * Forwards to native code; each lookup takes the candidate package names as an array and may
 * return null.
 */
object NativeSignatureProvider {
    @JvmStatic
    fun getCertificate(context: Context, packageNames: Array<String>): Pair<String, X509Certificate>? {
        return Natives.a.a(context, packageNames)
    }

    @JvmStatic
    fun getSignatureHash(context: Context, packageNames: Array<String>): String? {
        return Natives.a.d(context, packageNames)
    }

    @JvmStatic
    fun getSignatureDigest(context: Context, packageNames: Array<String>): String? {
        return Natives.a.e(context, packageNames)
    }
}
