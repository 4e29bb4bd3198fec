/*
 * Declares PdfDefaults, an empty class with no members or state.
 */
package app.download

class PdfDefaults
