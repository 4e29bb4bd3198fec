/*
 * Lists the two formats an export can take: metadata or PDF.
 */
package app.consent3

enum class ExportFormat {  METADATA, PDF }
