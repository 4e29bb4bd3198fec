/*
 * Hides the config screen behind a tap gesture and a password prompt. Every seventh tap on the
 * view opens a masked text dialog. Confirming it encrypts the input with CipherHelper and opens
 * ConfigActivity only when the trimmed result equals the stored constant.
 */
package com.meltadex.screen_config_activity

import android.content.DialogInterface
import android.graphics.Typeface
import android.text.InputType
import android.view.View
import android.widget.EditText
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import crypto.CipherHelper
import org.koin.core.component.KoinComponent
import app.util2.getTextString

object ConfigActivityLauncher : KoinComponent {
    /**
     * The counter is a local captured by the click lambda, so each launch call starts a fresh
     * count and replaces the view's earlier click listener. Taps 1 to 6 do nothing; tap 7 resets
     * the count to 0 and shows the dialog.
     */
    fun launch(view: View) {
        // Tap counter, starts over after TAP_COUNT taps
        var counter = 0
        view.setOnClickListener {
            if (++counter == TAP_COUNT) {
                counter = 0
                showInputSystemPassDialog(view)
            }
        }
    }

    private fun showInputSystemPassDialog(view: View) {
        EditText(view.context).apply {
            inputType = InputType.TYPE_CLASS_TEXT or
                InputType.TYPE_TEXT_VARIATION_PASSWORD
            typeface = Typeface.DEFAULT
        }.also { editText ->
            MaterialAlertDialogBuilder(view.context)
                .setView(editText)
                .setTitle("System Settings")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok) { dialog, which ->
                    checkSystemPass(view, editText, TEST_PASS, dialog, which)
                }.show()
        }
    }

    private fun checkSystemPass(
        view: View,
        editText: EditText,
        systemPass: String,
        dialog: DialogInterface,
        which: Int
    ) {
        // The dialog closes before the check, so a wrong entry, or a null encrypt result, simply
        // closes it and launches nothing.
        dialog.cancel()

        // The entered text is encrypted and compared with the stored value
        CipherHelper(view.context).encrypt(editText.getTextString())?.trim()?.let { pass ->
            if (pass == systemPass) {
                ConfigActivity.launch(view.context)
            }
        }
    }

    private const val TAP_COUNT = 7
    private const val TEST_PASS = "b3/iX7GhLKs8LNPWK4fETA=="
}
