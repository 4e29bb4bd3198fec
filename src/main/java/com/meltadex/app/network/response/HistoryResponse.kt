/*
 * Wraps a list of history events in a single response object.
 */
package com.meltadex.app.network.response

import com.meltadex.network.responses.history.HistoryEvent

data class HistoryResponse(
    val events: List<HistoryEvent>
)
