/*
 * An ApiError carrying the message that asks the user to retry team sync later.
 */
package errors

import app.errors2.ApiError
import com.meltadex.android.R

class TeamsSyncError : ApiError(R.string.error_try_sync_teams_later)
