/*
 * Gives signer-setting screens a default way to open an expire picker and receive the chosen
 * number through a callback.
 */
package com.meltadex.screen_invite_signers.signer_setting

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.dialog.DialogShower
import app.invite2.ChangeDialogHost
import numberpicker.ExpirePickerDialog

internal interface SignerSettingScreen : DialogShower, ChangeDialogHost {

    fun showExpirePicker(
        fragmentManager: FragmentManager,
        title: Int,
        minValue: Int,
        maxValue: Int,
        onSelected: (Int) -> Unit,
    ) {
        ExpirePickerDialog().also { dialog ->
            dialog.arguments = Bundle().apply {
                // The title and range reach the dialog only through these argument keys.
                putInt("title", title)
                putInt("min_value", minValue)
                putInt("max_value", maxValue)
            }
            // Only the selected value is forwarded; the picker and the third argument are ignored.
            dialog.setOnValueSelected { picker, selectedValue, _ ->
                onSelected(selectedValue)
            }
        }.show(fragmentManager, "expire_picker")
    }

}
