package app.editor.navigation

import app.signing.role.DeliveryType2

/**
 * Values are stored as given; nothing here checks that minValue is at most maxValue.
 */
class RoleRecord(
    val label: String,
    val hint: String,
    val tag: String,
    val minValue: Int,
    val maxValue: Int,
    val enabled: Boolean,
    val summary: String,
    val payload: DeliveryType2
)
