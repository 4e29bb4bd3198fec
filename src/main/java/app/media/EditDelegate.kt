package app.media

import com.meltadex.android.R

/**
 * String resources of the date formatting: dateTimeFormat takes the date and then the time.
 */
object EditDelegate {
    @JvmField val dateTimeFormat = R.string.date_time_format
}
