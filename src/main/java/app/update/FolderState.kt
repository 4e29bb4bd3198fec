package app.update

import androidx.annotation.StringRes
import com.meltadex.android.R

/**
 * How strongly an app update is asked for: a mandatory update offers no way to go on without it.
 */
internal enum class FolderState(
    @StringRes val titleRes: Int,
    @StringRes val messageRes: Int,
    @StringRes val positiveButtonText: Int,
    @StringRes val negativeButtonText: Int?,
) {
    MANDATORY(R.string.update_required_title, R.string.update_required_message, R.string.update_now, null),
    RECOMMENDED(R.string.update_available_title, R.string.update_available_message, R.string.update_now, R.string.update_later),
}
