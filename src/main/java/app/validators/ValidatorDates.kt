/*
 * Shared ISO date format for parsing and writing stored calendar dates.
 */
package app.validators

import kotlinx.datetime.LocalDate
import kotlinx.datetime.format.DateTimeFormat

val dateSerializer: DateTimeFormat<LocalDate> = LocalDate.Formats.ISO
