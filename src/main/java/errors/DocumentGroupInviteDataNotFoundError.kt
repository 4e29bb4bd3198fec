/*
 * An ApiError carrying the message for missing merged group invite data.
 */
package errors

import app.errors2.ApiError
import com.meltadex.android.R

class DocumentGroupInviteDataNotFoundError :
    ApiError(R.string.document_group_merged_invite_data_not_found_exception)
