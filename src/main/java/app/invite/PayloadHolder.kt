/*
 * Holds an optional TemplateMode in one of two variants.
 */
package app.invite

sealed interface PayloadHolder {
    val payload: TemplateMode?

    class Primary(override val payload: TemplateMode?) : PayloadHolder
    class Secondary(override val payload: TemplateMode?) : PayloadHolder
}
