/*
 * One selectable name field: its lookup key and how it is entered.
 */
package app.kiosk.nameconfig

class FieldOption(
    val key: String,
    val type: NameOptionType,
)
