/*
 * Request body for a signature field that adds nothing to FieldBody and passes fontSize before
 * name and label before placeholder, in FieldBody's order.
 */
package com.meltadex.network.body.document.metadata.fields

import com.meltadex.network.responses.document.fields.ConditionalFieldDependency

internal class SignFieldBody(
    x: Int,
    y: Int,
    width: Int,
    height: Int,
    name: String,
    fontSize: Int,
    isRequired: Boolean,
    placeholder: String,
    label: String,
    isReadOnly: Boolean,
    dependency: ConditionalFieldDependency?
) : FieldBody(x, y, width, height, fontSize, name, isRequired, label, placeholder, isReadOnly, dependency)
