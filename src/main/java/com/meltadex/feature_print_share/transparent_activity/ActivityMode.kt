/*
 * Serializable modes passed as the "activity_mode" extra; TransparentActionsActivity branches on
 * the subtype to print, share or email.
 */
package com.meltadex.feature_print_share.transparent_activity

import app.sharing.PrintSource
import app.sharing.ShareSource
import java.io.Serializable

sealed class ActivityMode : Serializable {
    data class Share(val entityId: ShareSource) : ActivityMode()
    data class Print(val entityId: PrintSource) : ActivityMode()
    data class EmailACopyDG(val docGroupId: String, val documentIds: List<String>) : ActivityMode()
}
