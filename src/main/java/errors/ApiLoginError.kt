/*
 * An ApiError carrying the string resource shown for a failed login.
 */
package errors

import app.errors2.ApiError
import com.meltadex.android.R

class ApiLoginError : ApiError(R.string.api_login_error)
