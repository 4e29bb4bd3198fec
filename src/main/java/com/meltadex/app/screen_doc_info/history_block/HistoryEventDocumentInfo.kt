/*
 * Holds one history row's data: the event timestamp, its content text and the producer's email.
 */
package com.meltadex.app.screen_doc_info.history_block

data class HistoryEventDocumentInfo(
    val eventTimeStamp: Long,
    val eventContent: String,
    val emailEventProducer: String
)
