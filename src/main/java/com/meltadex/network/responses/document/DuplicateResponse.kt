package com.meltadex.network.responses.document

import com.meltadex.network.responses.IdResponse

/**
 * This class models a response which get after call duplicate document request
 */
data class DuplicateResponse(val data: IdResponse)
