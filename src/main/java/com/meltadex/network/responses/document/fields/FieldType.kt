/*
 * Maps each field kind to the type string the server uses, and getType exposes that string for
 * lookup.
 */
package com.meltadex.network.responses.document.fields

enum class FieldType(private val type: String) {
    INITIALS("initials"),
    RADIOGROUP("radiobutton"),
    CHECKBOX("checkbox"),
    TEXT("text"),
    DATE("text"),
    SIGNATURE("signature"),
    ENUMERATION("enumeration"),
    ATTACHMENT("attachment"),
    CALCULATED_FIELD("calculated"),
    STAMP("stamp");

    fun getType(): String {
        return type
    }
}
