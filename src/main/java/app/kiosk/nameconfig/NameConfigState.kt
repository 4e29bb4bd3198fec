/*
 * Name configuration snapshot; with the default empty map, saving any selection fails.
 */
package app.kiosk.nameconfig

data class NameConfigState(
    val availability: Availability,
    val optionValue: NameOptionValue,
    val availableFieldNameData: Map<String, FieldOption> = emptyMap()
)
