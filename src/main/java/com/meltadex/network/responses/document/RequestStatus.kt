/*
 * Five request states; the enum has no serialized names or behaviour of its own.
 */
package com.meltadex.network.responses.document

enum class RequestStatus {
    NONE,
    WAITING_FOR_YOU,
    WAITING_FOR_OTHERS,
    FULFILLED, OTHERS_WAITING_FOR_OTHERS
}
