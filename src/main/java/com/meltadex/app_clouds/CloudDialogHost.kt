/*
 * Gives any DialogShower two ready-made dialogs for a file name clash: an alert that the name is
 * taken and a text input for a new name. Each method registers a result observer under a fixed
 * request key, shows a config built with that same key through show(it, fm), and returns the
 * observer's LiveData so the caller receives the tapped button or typed text.
 */
package com.meltadex.app_clouds

import androidx.lifecycle.LiveData
import app.clouds.items.Strings
import app.dialog.DialogShower
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.dialog3.observeTextResult
import app.navigation.Text2
import uikit.ResIds

interface CloudDialogHost : DialogShower {

    fun showFileAlreadyExistDialog(
        fileName: String,
    ): LiveData<DialogButton> {
        // The key passed here is the same string as requestKey in the config below; changing one
        // without the other separates the dialog from this LiveData.
        val liveData = observeButtonResult("file_already_exist_dialog")
        DialogConfig.AlertConfig(
            title = Text2.StringRes(Strings.fileAlreadyExistTitle),
            message = Text2.FormatRes(Strings.fileAlreadyExistMessage, fileName),
            positiveBtnText = ResIds.positiveButton,
            msgGravity = ResIds.messageGravity,
            requestKey = "file_already_exist_dialog"
        ).let { show(it, fm) }
        return liveData
    }

    fun showRenameDialog(
        fileName: String,
    ): LiveData<String> {
        val liveData = observeTextResult("rename_dialog")
        DialogConfig.InputConfig(
            title = Text2.StringRes(Strings.renameTitle),
            hint = Strings.renameHint,
            message = Text2.StringRes(Strings.renameMessage),
            positiveBtnText = Strings.renameButton,
            initialValue = fileName,
            requestKey = "rename_dialog"
        ).let { show(it, fm) }
        return liveData
    }
}
