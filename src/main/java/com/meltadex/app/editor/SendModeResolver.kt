/*
 * Picks a SendMode from the captured context's network availability and two flags, checked in
 * order so that the first matching case wins.
 */
package com.meltadex.app.editor

import android.content.Context

import app.util2.ContextUtils

/**
 * Maps `(hasKioskRoleId, hasPaidFieldTool)` to an [EditorViewModel.SendMode]:
 *
 *   * no network transport → [EditorViewModel.SendMode.OFFLINE]
 *   * `hasKioskRoleId` → [EditorViewModel.SendMode.KIOSK]
 *   * `hasPaidFieldTool` → [EditorViewModel.SendMode.PAYMENT]
 *   * otherwise → [EditorViewModel.SendMode.NORMAL]
 */
internal class SendModeResolver(private val context: Context) : (Boolean, Boolean) -> EditorViewModel.SendMode {
    override fun invoke(hasKioskRoleId: Boolean, hasPaidFieldTool: Boolean): EditorViewModel.SendMode {
        // Network is checked first, so OFFLINE wins even when both flags are true; with a network,
        // (true, true) gives KIOSK, not PAYMENT.
        return if (!ContextUtils.hasNetworkTransport(context)) {
            EditorViewModel.SendMode.OFFLINE
        } else if (hasKioskRoleId) {
            EditorViewModel.SendMode.KIOSK
        } else if (hasPaidFieldTool) {
            EditorViewModel.SendMode.PAYMENT
        } else {
            EditorViewModel.SendMode.NORMAL
        }
    }
}
