package com.meltadex.network.body.attachment

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Every part is a RequestBody rather than a plain value, so callers build each request part explicitly.
 */
@Suppress("LongParameterList")
data class AttachmentBody(
    val file: MultipartBody.Part,
    val lineHeight: RequestBody,
    val pageNumber: RequestBody,
    val font: RequestBody,
    val size: RequestBody,
    val roleId: RequestBody,
    val x: RequestBody,
    val y: RequestBody,
    val width: RequestBody,
    val height: RequestBody,
    val fieldId: RequestBody?
)
