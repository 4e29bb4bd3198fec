package app.security.checks

import com.aheaditec.talsec_security.security.Natives

/**
 * Thin wrappers that forward each check straight to the native Natives.a instance and return its
 * result unchanged.
 */
object NativeChecks {
    @JvmStatic
    fun isHooked(): Boolean {
        return Natives.a.h()
    }

    @JvmStatic
    fun isDebugged(): Boolean {
        return Natives.a.k()
    }

    @JvmStatic
    fun isTampered(): Boolean {
        return Natives.a.l()
    }
}
