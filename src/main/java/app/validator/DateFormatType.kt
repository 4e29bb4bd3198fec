/*
 * Tells whether a format shows a date, a time or both.
 */
package app.validator

enum class DateFormatType {

  Date,
  Time,
  DateTime
}
