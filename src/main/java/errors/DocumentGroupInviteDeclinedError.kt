/*
 * An ApiError carrying the message for a declined merged group invite.
 */
package errors

import app.errors2.ApiError
import com.meltadex.android.R

class DocumentGroupInviteDeclinedError :
    ApiError(R.string.document_group_merged_invite_declined_exception)
