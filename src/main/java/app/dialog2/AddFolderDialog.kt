package app.dialog2

import androidx.lifecycle.g0
import com.meltadex.android.R
import app.dialog.DialogShower
import app.dialog3.DialogConfig
import dialogs.observeTextResult
import app.navigation.Text2

/**
 * Shows a dialog for entering a new folder name and returns the result as a [g0] stream.
 */
interface AddFolderDialog : DialogShower {

    fun observeFolderName(): g0<String> {
        // Subscribe before showing so a result delivered right after the dialog opens is not
        // missed; the key must match the config alias.
        val result = observeTextResult("set_option_name_dialog")
        val config = DialogConfig.InputConfig(
            titleRes = Text2.Res(R.string.dialog_add_folder),
            description = Text2.Res(R.string.dialog_add_folder_message),
            hint = R.string.enter_new_folder_name,
            positiveButton = R.string.add,
            alias = "set_option_name_dialog"
        )
        // The dialog reports back under the alias above, which is how the result stream finds it.
        config.show(fm)
        return result
    }
}
