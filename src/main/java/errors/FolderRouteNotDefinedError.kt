/*
 * An ApiError carrying the message for when no route can be defined for a folder type.
 */
package errors

import app.errors2.ApiError
import com.meltadex.android.R

class FolderRouteNotDefinedError : ApiError(R.string.can_not_define_route_for_folder_type)
