/*
 * Pairs a template id with a field name; the empty companion lets extensions attach to the type.
 */
package app.kiosk

data class KioskNameConfigEntity(

    val templateId: String,

    val fieldName: String
) {

    companion object
}
