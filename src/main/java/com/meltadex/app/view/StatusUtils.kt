/*
 * Detects a document status with nothing set.
 */
package com.meltadex.app.view

import com.meltadex.app.data.entity.DocumentLocal

/**
 * True only if signing is empty or "none", upload is null, empty or NONE's statusName, and payment
 * is null, empty or "none".
 */
fun isNoStatus(status: DocumentState.DocumentStatus): Boolean =
    (status.signingStatus.isEmpty() || status.signingStatus == "none")
        && (status.uploadStatus.isNullOrEmpty()
            || status.uploadStatus == DocumentLocal.UploadStatus.NONE.statusName)
        && (status.paymentStatus.isNullOrEmpty()
            || status.paymentStatus == "none")
