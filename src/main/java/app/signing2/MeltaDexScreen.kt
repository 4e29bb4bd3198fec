/*
 * Lets any DialogShower show one alert with the permission title and message and a single done
 * button, using its own fm.
 */
package app.signing2

import app.dialog.DialogShower
import app.dialog3.DialogConfig
import app.dialogactions.DoneActionResponse
import app.navigation.Text2

interface MeltaDexScreen : DialogShower {

    fun present(show: Boolean) {

        // Passing false shows nothing and hides nothing.
        if (show) show(
            DialogConfig.AlertConfig(
                title = Text2.StringRes(PermissionMessages.title),
                message = Text2.StringRes(PermissionMessages.message),
                positiveBtnText = DoneActionResponse.textRes,
                negativeBtnText = null,
            ),
            fm,
        )
    }
}
