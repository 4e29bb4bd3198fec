package com.meltadex.network.responses.document.invite

/**
 * Status of a field invite as the server writes it; [statusTitle] is the wire value that the
 * response models keep as a plain string.
 */
enum class FieldInviteStatus(val statusTitle: String) {
    CREATED("created"),
    PENDING("pending"),
    FULFILLED("fulfilled"),
    SKIPPED("skipped")
}
