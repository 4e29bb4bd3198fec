package com.meltadex.network.body.attachment

import ec0.c0
import ec0.y

/**
 * Every part is a c0 rather than a plain value, so callers build each request part explicitly.
 */
@Suppress("LongParameterList")
data class AttachmentBody(
    val file: y.c_2,
    val lineHeight: c0,
    val pageNumber: c0,
    val font: c0,
    val size: c0,
    val roleId: c0,
    val x: c0,
    val y: c0,
    val width: c0,
    val height: c0,
    val fieldId: c0?
)
