/*
 * Languages the switcher dialog can offer; currently only Spanish.
 */
package app.language.switcher

enum class Language {
    SPANISH,
}
