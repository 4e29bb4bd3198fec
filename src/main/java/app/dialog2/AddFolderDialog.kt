package app.dialog2

import androidx.lifecycle.LiveData
import com.meltadex.android.R
import app.dialog.DialogShower
import app.dialog3.DialogConfig
import app.dialog3.observeTextResult
import app.navigation.Text2

/**
 * Shows a dialog for entering a new folder name and returns the result as a [LiveData] stream.
 */
interface AddFolderDialog : DialogShower {

    fun observeFolderName(): LiveData<String> {
        // Subscribe before showing so a result delivered right after the dialog opens is not
        // missed; the key must match the config alias.
        val result = observeTextResult("set_option_name_dialog")
        val config = DialogConfig.InputConfig(
            title = Text2.StringRes(R.string.dialog_add_folder),
            message = Text2.StringRes(R.string.dialog_add_folder_message),
            hint = R.string.enter_new_folder_name,
            positiveBtnText = R.string.add,
            requestKey = "set_option_name_dialog"
        )
        // The dialog reports back under the alias above, which is how the result stream finds it.
        show(config, fm)
        return result
    }
}
