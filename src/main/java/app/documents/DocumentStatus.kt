/*
 * Lists the delivery and signing states a document's statuses list can hold.
 */
package app.documents

enum class DocumentStatus {

    SIGNED,
    WAITING_FOR_ME,
    RECEIVED_AS_VIEW_ONLY,
    WAITING_FOR_OTHERS,
    WAITING_FOR_UNKNOWN,
    DECLINED,
    EXPIRED,
    FAILED_TO_DELIVER,
    UNFINISHED
}
