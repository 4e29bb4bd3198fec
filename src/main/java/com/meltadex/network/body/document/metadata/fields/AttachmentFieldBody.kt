/*
 * Attachment field request body whose position, page, id and flags are all handled by FieldBody.
 */
package com.meltadex.network.body.document.metadata.fields

import com.meltadex.network.responses.document.fields.ConditionalFieldDependency

/**
 * Only label stays a property here. Arguments go to FieldBody positionally with page before id and
 * hint before name.
 */
internal class AttachmentFieldBody(
    x: Int,
    y: Int,
    width: Int,
    height: Int,
    id: String,
    page: Int,
    required: Boolean,
    name: String,
    val label: String,
    hint: String,
    locked: Boolean,
    dependency: ConditionalFieldDependency?
) : FieldBody(
    x,
    y,
    width,
    height,
    page,
    id,
    required,
    hint,
    name,
    locked,
    dependency
)
