// Stand-in for TalsecSecurity-Community (com.aheaditec.talsec_security), which no registry serves.
package com.aheaditec.talsec_security.security.api

import android.content.Context

/**
 * Starts the threat checks. This stand-in runs no checks, so no threat is ever reported.
 */
object Talsec {
    @JvmStatic
    fun start(context: Context, config: TalsecConfig) {
    }
}
