/*
 * Shorthand factories for the two ItemType variants: a resource field type, or a field type paired
 * with a role id.
 */
package com.meltadex.app.editor.view.instrument_bar

import com.meltadex.app.editor.view.instrument_bar.InstrumentBarItem.ItemType
import metadata.FieldType
import metadata.ResourceFieldType
import app.signing.role.RoleId

fun ofResource(type: ResourceFieldType): ItemType.ResourceItemType = ItemType.ResourceItemType(type)

fun ofNamed(type: FieldType, name: RoleId): ItemType.NamedItemType = ItemType.NamedItemType(type, name)
