/*
 * Models one bottom button: title as a string resource or literal text, enabled state, click
 * callback and tint, with primary and secondary kinds differing in default tint.
 */
package com.meltadex.app_dialogs.view

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import designsystem.DesignColors

/**
 * Title, text and enabled are mutable so the view can edit them in place.
 */
sealed class BottomAction(
    var textResId: Int,
    var text: String,
    var enabled: Boolean,
    val callback: () -> Unit
) {
    class PrimaryAction(
        @StringRes textResId: Int,
        text: String = "",
        callback: () -> Unit,
        enabled: Boolean = true,
        @ColorRes val tintColor: Int = DesignColors.primaryActionTint
    ) : BottomAction(textResId, text, enabled, callback)

    class SecondaryAction(
        @StringRes textResId: Int,
        text: String = "",
        callback: () -> Unit,
        enabled: Boolean = true,
        @ColorRes val tintColor: Int = DesignColors.secondaryActionDefaultTint
    ) : BottomAction(textResId, text, enabled, callback)
}
