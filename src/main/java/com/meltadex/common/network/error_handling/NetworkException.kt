package com.meltadex.common.network.error_handling

import java.io.IOException

/**
 * A request that failed in transport (no answer from the server).
 */
class NetworkException(cause: IOException) : Exception(cause)
