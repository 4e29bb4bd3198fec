/*
 * Provides default methods that show the settings screen's two alert dialogs through
 * DialogShower.show. Each dialog is built from string resources and shown on the FragmentManager
 * passed in.
 */
package com.meltadex.app.editor.kiosk_settings

import androidx.fragment.app.FragmentManager
import com.meltadex.android.R
import app.dialog.DialogShower
import app.dialog3.DialogConfig
import app.navigation.Text2 as Text

interface KioskSettingsView : DialogShower {

    /**
     * Shown when auto-email is on and the email text is rejected on submit. It has one button, and
     * the negative text is passed as null.
     */
    fun showInvalidEmailDialog(fm: FragmentManager) {
        show(
            DialogConfig.AlertConfig(
                title = Text.StringRes(R.string.kiosk_setting_v3_invalid_email_dialog_title),
                message = Text.StringRes(R.string.kiosk_setting_v3_invalid_email_dialog_text),
                positiveBtnText = R.string.kiosk_setting_v3_invalid_email_dialog_button_text,
                negativeBtnText = null
            ),
            fm
        )
    }

    /**
     * Shows a sample of the prompt when the sample text is tapped. It offers both a done button
     * and a cancel button.
     */
    fun showPromptDialog(fm: FragmentManager) {
        show(
            DialogConfig.AlertConfig(
                title = Text.StringRes(R.string.kiosk_setting_v3_prompt_title_sample),
                message = Text.StringRes(R.string.kiosk_setting_v3_prompt_message_sample),
                positiveBtnText = R.string.kiosk_setting_v3_done,
                negativeBtnText = R.string.kiosk_setting_v3_cancel
            ),
            fm
        )
    }
}
