/*
 * Wraps a list of history events as a single object.
 */
package com.dratavo.signnownew.network.response

import com.meltadex.network.responses.history.HistoryEvent

data class HistoryResponse (val events: List<HistoryEvent>)
