/*
 * Error wrapper with a fixed string resource as its text, taking no arguments.
 */
package app.document.actions

import app.errors2.ErrorWrapper
import app.navigation.Text2
import com.meltadex.android.R

class OfflineDraftError : ErrorWrapper(
    error = Text2.StringRes(R.string.draft_can_not_be_open_during_offline_error_text)
)
