/*
 * Shows text-input dialogs for naming a new file or folder through the host's dialog shower and
 * returns LiveData that receives the entered text. Each call starts observing results under a
 * fixed request key before showing the dialog. The same key goes into the dialog config so the
 * entered text is routed back to that observer.
 */
package cloud.pelvenor

import androidx.lifecycle.LiveData
import app.clouds.items.ItemTitles
import app.dialog.DialogShower
import app.dialog3.DialogConfig
import app.dialog3.observeTextResult
import app.navigation.Text2

interface NamingDialogHost : DialogShower {

    object NamingDialogs {
        fun showNewFileNameDialog(host: NamingDialogHost): LiveData<String> {
            // This key must match the requestKey in the config below, since it links the dialog's
            // result to this observer.
            val requestKey = "new_file_name_dialog"
            val result = host.observeTextResult(requestKey)
            val config = DialogConfig.InputConfig(
                title = Text2.StringRes(ItemTitles.newFileName),
                hint = ItemTitles.nameHint,
                positiveBtnText = ItemTitles.newFileName,
                requestKey = requestKey
            )
            host.show(config, host.fm)
            return result
        }

        /**
         * Follows the same flow as the file dialog but uses its own key, which keeps results from
         * the two dialogs apart.
         */
        fun showNewFolderNameDialog(host: NamingDialogHost): LiveData<String> {
            val requestKey = "new_folder_name_dialog"
            val result = host.observeTextResult(requestKey)
            val config = DialogConfig.InputConfig(
                title = Text2.StringRes(ItemTitles.newFolderName),
                hint = ItemTitles.nameHint,
                positiveBtnText = ItemTitles.newFolderName,
                requestKey = requestKey
            )
            host.show(config, host.fm)
            return result
        }
    }
}
