package errorkeys

import com.meltadex.android.R

/**
 * String resources of the HTTP error kinds. An ApiError carries one of them as its code, and
 * ErrorMapper shows the code as a string resource.
 */
object ErrorKeys {
    @JvmField val BAD_REQUEST = R.string.error_bad_request
    @JvmField val UNAUTHORIZED = R.string.error_unauthorized
    @JvmField val FORBIDDEN = R.string.error_forbidden
    @JvmField val NOT_ACCEPTABLE = R.string.error_not_acceptable
    @JvmField val CONFLICT = R.string.error_conflict
    @JvmField val LOCKED = R.string.error_locked
    @JvmField val RATE_LIMIT = R.string.error_rate_limit
    @JvmField val TOO_MANY_REQUESTS = R.string.error_too_many_requests
    @JvmField val GATEWAY = R.string.error_gateway
    @JvmField val SERVICE_UNAVAILABLE = R.string.error_service_unavailable
    @JvmField val INSUFFICIENT_STORAGE = R.string.error_insufficient_storage
    @JvmField val UNKNOWN = R.string.error_network_unknown
}
