/*
 * Error raised when a kiosk open is attempted without a network transport, carrying the offline
 * message.
 */
package app.document.actions

import app.errors2.ErrorWrapper
import app.navigation.Text2
import com.meltadex.android.R

class KioskOfflineError :
    ErrorWrapper(
        Text2.StringRes(resId = R.string.kiosk_can_not_be_open_during_offline_error_text)
    )
