/*
 * Enumerates two contact options, EMAIL and SMS, with no data or behavior.
 */
package folder.responses

enum class ContactMethod {
  EMAIL,SMS
}
